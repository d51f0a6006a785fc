package org.cytoscape.rene;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.model.CyNode;
import org.cytoscape.work.Task;
import org.cytoscape.work.TaskIterator;

/**
 * The app's side panel: one control per job, each starting its dialog or task on the app network.
 * It creates that network's view and refreshes it after each change.
 */
public class MyCytoPanel extends JPanel implements CytoPanelComponent, ActionListener {
	private static final long serialVersionUID = 1L;

	private CyActivator myActivator;

	// Package-visible so the controls can be reached from outside the panel.
	JComboBox organismCombo;
	JLabel pathwayLabel;
	JButton chooseButton, mergeButton, checkButton, undefinedButton, tfTargetmineButton, tfeButton;
	JButton mirnaTargetingButton, intronicButton, proteinsButton, selectGenesButton;
	JRadioButton matureRadio, stemLoopRadio, namesRadio, sourcesRadio, exactRadio, atLeastRadio;
	JSpinner numberSpinner;
	JCheckBox mirandaBox, mirtarbaseBox, pictarBox, targetscanBox;
	JPanel servicePanel;

	/**
	 * The pathways loaded so far, each {CODE, DB, SELECTED}; GUISelectorMultiplePathways edits this
	 * same list.
	 */
	List<Map<String, String>> listMergedPathways = new ArrayList<Map<String, String>>();
	private String chosenCode, chosenDB;

	// Null until the first choice or merge fetches them.
	private List<Map<String, List<Map<String, String>>>> listKegg, listReactome;

	public MyCytoPanel(CyActivator myActivator) {
		this.myActivator = myActivator;

		// The view is created here, once, so every task receives it.
		myActivator.myView = myActivator.cyNetworkViewFactoryServiceRef.createNetworkView(myActivator.myCyNet);
		myActivator.cyNetworkViewManagerServiceRef.addNetworkView(myActivator.myView);

		// The sections keep their own heights at the top, and scroll when the panel is shorter.
		JPanel sections = new JPanel();
		sections.setLayout(new BoxLayout(sections, BoxLayout.Y_AXIS));
		JPanel top = new JPanel(new BorderLayout());
		top.add(sections, BorderLayout.NORTH);
		setLayout(new BorderLayout());
		add(new JScrollPane(top));

		organismCombo = new JComboBox(new UtilOrganism("H.Sapiens").getMyOrganismsList().toArray());
		pathwayLabel = new JLabel("no pathway");
		chooseButton = button("Choose pathway");
		mergeButton = button("Merge pathways");
		sections.add(section("Pathway", organismCombo, pathwayLabel, pair(chooseButton, mergeButton)));

		// Each status label sits beside its service's name, in the order the check fills them.
		servicePanel = new JPanel(new GridLayout(0, 2));
		String[] services = { "NCBI and Eutils", "UCSC", "UniProt", "TarHub", "TargetMine", "KEGG", "Reactome" };
		for (int i = 0; i < services.length; i++) {
			servicePanel.add(new JLabel(services[i]));
			JLabel lab = new JLabel("0");
			lab.setName("lab" + (i + 1));
			servicePanel.add(lab);
		}
		checkButton = button("Check services");
		JPanel status = section("Services");
		status.setLayout(new BorderLayout());
		status.add(servicePanel);
		status.add(checkButton, BorderLayout.SOUTH);
		sections.add(status);

		undefinedButton = button("Remove undefined nodes");
		proteinsButton = button("Remove proteins");
		selectGenesButton = button("Select genes from file");
		sections.add(section("Network", undefinedButton, proteinsButton, selectGenesButton));

		tfTargetmineButton = button("TFs from TargetMine");
		tfeButton = button("TFs from TFe");
		sections.add(section("Transcription factors", pair(tfTargetmineButton, tfeButton)));

		matureRadio = new JRadioButton("mature", true);
		stemLoopRadio = new JRadioButton("stem-loop");
		namesRadio = new JRadioButton("database names", true);
		sourcesRadio = new JRadioButton("number of sources");
		exactRadio = new JRadioButton("exactly", true);
		atLeastRadio = new JRadioButton("at least");
		numberSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 4, 1));
		mirandaBox = new JCheckBox("miRanda", true);
		mirtarbaseBox = new JCheckBox("miRTarBase", true);
		pictarBox = new JCheckBox("PicTar", true);
		targetscanBox = new JCheckBox("TargetScan", true);
		mirnaTargetingButton = button("miRNAs targeting genes");
		intronicButton = button("Targets of intronic miRNAs");
		sections.add(section("miRNAs (TargetHub)", pair(matureRadio, stemLoopRadio), pair(namesRadio, sourcesRadio),
				pair(exactRadio, atLeastRadio), pair(new JLabel("number of sources"), numberSpinner), pair(mirandaBox, mirtarbaseBox),
				pair(pictarBox, targetscanBox), mirnaTargetingButton, intronicButton));
	}

	private JButton button(String TEXT) {
		JButton b = new JButton(TEXT);
		b.addActionListener(this);
		return b;
	}

	private JPanel section(String TITLE, Component... COMPONENTS) {
		JPanel p = new JPanel(new GridLayout(0, 1));
		p.setBorder(BorderFactory.createTitledBorder(TITLE));
		for (Component c : COMPONENTS)
			p.add(c);
		return p;
	}

	// Two controls side by side; two radio buttons are also grouped, so one is selected at a time.
	private JPanel pair(Component A, Component B) {
		JPanel p = new JPanel(new GridLayout(1, 2));
		p.add(A);
		p.add(B);
		if (A instanceof JRadioButton) {
			ButtonGroup g = new ButtonGroup();
			g.add((AbstractButton) A);
			g.add((AbstractButton) B);
		}
		return p;
	}

	private UtilOrganism organism() {
		return new UtilOrganism((String) organismCombo.getSelectedItem());
	}

	private Set<CyNode> nodes(String TYPE) {
		return myActivator.myNetwork.getNodesWithValue("TYPE", TYPE);
	}

	private void execute(Task TASK) {
		myActivator.dialogTaskManager.execute(new TaskIterator(TASK));
	}

	/**
	 * Fetches the KEGG and Reactome pathway lists once; later calls keep the first lists.
	 */
	private void fetchLists() {
		if (listKegg != null)
			return;
		GuiSelectorTabTask task = new GuiSelectorTabTask();
		myActivator.synchronousTaskManager.execute(new TaskIterator(task));
		listKegg = task.getListTotalKegg();
		listReactome = task.getListTotalReactome();
	}

	/**
	 * Applies the style, lays the view out and refreshes it, in the order the tasks use.
	 */
	public void updateView() {
		myActivator.myInterface.getVs().apply(myActivator.myView);
		myActivator.eventHelper.flushPayloadEvents();
		myActivator.myView.updateView();
		myActivator.eventHelper.flushPayloadEvents();
		myActivator.taskManager.execute(myActivator.applyMyLayout.createTaskIterator(myActivator.myView));
		myActivator.eventHelper.flushPayloadEvents();
		myActivator.myView.updateView();
		myActivator.eventHelper.flushPayloadEvents();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == chooseButton) {
			fetchLists();
			final UtilOrganism myOrganism = organism();
			GuiSelectorTab sourceChoice = new GuiSelectorTab(myOrganism, pathwayLabel, listKegg, listReactome);
			// windowClosed fires only when the chooser is disposed; NO_CHOICE, or a chooser merely
			// hidden, loads nothing.
			sourceChoice.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent we) {
					GuiSelectorTab choice = (GuiSelectorTab) we.getSource();
					String DB = choice.getChosenPathwayDB();
					String CODE = choice.getChosenPathwayCode();
					if (CODE == null || !("KEGG".equals(DB) || "REACTOME".equals(DB) || "CUSTOM".equals(DB)))
						return;
					try {
						myActivator.myNetwork.loadNetwork(CODE, DB, myOrganism, choice.getChosenPathwayFile(),
								choice.getCustomNetworkField());
						HashMap<String, String> row = new HashMap<String, String>();
						row.put("CODE", CODE);
						row.put("DB", DB);
						row.put("SELECTED", "false");
						listMergedPathways.add(row);
						chosenCode = CODE;
						chosenDB = DB;
					} catch (Exception ex) {
						// Only printed: the panel stays usable for the next choice.
						ex.printStackTrace();
					}
					updateView();
				}
			});
		}

		if (source == mergeButton) {
			fetchLists();
			new GUISelectorMultiplePathways(listMergedPathways, chosenCode, chosenDB, organism(), listKegg,
					listReactome, myActivator, this);
		}

		if (source == checkButton)
			execute(new WebserviceTask_CheckAliveConnection(servicePanel));

		if (source == undefinedButton)
			execute(new Task_RemoveUndefinedNodes("TYPE", "UNDEFINED", myActivator, myActivator.myView, this));

		if (source == tfTargetmineButton)
			execute(new WebserviceTask_TFTargetmine(organism().getHumanReadable(), nodes("gene"), myActivator,
					myActivator.myView, this));

		if (source == tfeButton)
			execute(new WebserviceTask_TFe(organism().getHumanReadable(), nodes("gene"), myActivator,
					myActivator.myView));

		// false means mature, database names and exactly, as the task reads them.
		if (source == mirnaTargetingButton || source == intronicButton)
			execute(new WebserviceTask_TargetHub(nodes("gene"), source == intronicButton ? nodes("intronicMirna") : null,
					myActivator, myActivator.myView, stemLoopRadio.isSelected(), sourcesRadio.isSelected(),
					atLeastRadio.isSelected(), (Integer) numberSpinner.getValue(), mirandaBox.isSelected(),
					mirtarbaseBox.isSelected(), pictarBox.isSelected(), targetscanBox.isSelected(), this,
					source == intronicButton ? "NORMAL" : "mirnaTargeting"));

		if (source == proteinsButton)
			execute(new WebserviceTask_RemoveProteins(organism().getHumanReadable(), nodes("protein"), myActivator,
					myActivator.myView, this));

		// A text file of gene symbols, one a line; blank lines are dropped.
		if (source == selectGenesButton) {
			JFileChooser fc = new JFileChooser();
			if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					List<String> names = new ArrayList<String>();
					for (String line : Files.readAllLines(fc.getSelectedFile().toPath()))
						if (line.trim().length() > 0)
							names.add(line);
					execute(new WebserviceTask_theFileYouKnow(nodes("gene"), myActivator, myActivator.myView, this,
							names.toArray(new String[0])));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public Component getComponent() {
		return this;
	}

	public CytoPanelName getCytoPanelName() {
		return CytoPanelName.WEST;
	}

	public String getTitle() {
		return "ReNE";
	}
}
