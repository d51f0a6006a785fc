/*
 * Keeps the set of pathways merged into the app's shared network in a non-modal dialog.
 * listMergedPathways drives all of it: the checkbox list is rebuilt from it on every refresh,
 * clicks write each row's ticked state back into it by index, and ADD and REMOVE edit it. ADD
 * opens a GuiSelectorTab; when that window closes, the chosen pathway is appended and loaded from
 * KEGG, Reactome or a custom file, and the entry is dropped again if loading throws. REMOVE
 * deletes the nodes and edges tagged with each ticked pathway's code, removes those entries, then
 * refreshes the list and the side panel.
 */
package org.cytoscape.rene;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.xml.xpath.XPathExpressionException;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

public class GUISelectorMultiplePathways extends JDialog implements
		ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private JPanel myPanel;
	private JButton yesButton;
	private JButton noButton;
	private JButton addPathway;
	private JButton removePathway;
	private JList list;
	private GuiSelectorTab sourceChoice;

	/**
	 * Pathway catalogues from each source, passed on unchanged to the GuiSelectorTab opened by ADD
	 * Pathway.
	 */
	private List<Map<String, List<Map<String, String>>>> listKegg;
	private List<Map<String, List<Map<String, String>>>> listReactome;
	private UtilOrganism myOrganism;
	protected JPanel basePanel;
	protected javax.swing.JScrollPane scrollPanel = new javax.swing.JScrollPane();
	/**
	 * One map per loaded pathway, with the string keys CODE, DB and SELECTED ("true" or "false");
	 * it is the caller's own list, changed in place, so the caller sees every addition and
	 * removal.
	 */
	protected List<Map<String, String>> listMergedPathways;
	private CyActivator myActivator;
	protected MyCytoPanel myCytoPanel;

	public GUISelectorMultiplePathways(List<Map<String, String>> LIST_MERGED_PATHWAYS , String ID,
			String DB, UtilOrganism ORGANISM,
			List<Map<String, List<Map<String, String>>>> listPathwayKegg,
			List<Map<String, List<Map<String, String>>>> listPathwayReactome,
			CyActivator myActivator, MyCytoPanel myCytoPanel) {

		// Create the instance and all its features.
		super();
		// Non-modal, so the Cytoscape window stays usable while the dialog is open.
		setModal(false);

		// set the list of pathways coming from Kegg and Reactome
		this.listKegg = listPathwayKegg;
		this.listReactome = listPathwayReactome;
		this.myOrganism = ORGANISM;
		this.listMergedPathways=LIST_MERGED_PATHWAYS;
		this.myActivator = myActivator;
		this.myCytoPanel = myCytoPanel;

		printList();

		myPanelCreate();

		add(myPanel);
		pack();
		setVisible(true);

	}

	/**
	 * Finds the child named panel2, replaces it with a new panel holding a list rebuilt from
	 * listMergedPathways, and puts the new panel at the same position so the order of the three
	 * strips is kept.
	 */
	protected void myPanelRefresh() {

		Component[] components = myPanel.getComponents();
		
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			
			if (component.getName() != null
					&& component.getName().equals("panel2")) {
				
				myPanel.remove(component);
				JPanel newPanel2 = new JPanel();
				newPanel2.add(new JScrollPane(listRendering()));
				newPanel2.setName("panel2");
				newPanel2.setPreferredSize(new Dimension(200, 200));
				myPanel.add(newPanel2, i);
				myPanel.validate();
				myPanel.repaint();
				validate();
				repaint();
			}
		}
	}

	/**
	 * The model follows listMergedPathways order, so row n of the JList is entry n of the list,
	 * which listSELECT relies on.
	 */
	protected DefaultListModel listRecreate() {

        DefaultListModel tempList=new DefaultListModel();
       
        for (Map<String, String> element:listMergedPathways){
        	
        	tempList.addElement(new CheckListItem(element.get("CODE")));
        	
        }
       	return tempList;
	}

	protected void listADD(String CODE, String DB) {
		
		HashMap<String,String> row= new HashMap<String,String>();
		row.put("CODE", CODE);
		row.put("DB", DB);
		row.put("SELECTED", "false");
		
		listMergedPathways.add(row);

		// Every entry, the new one included, goes back to unselected, so a tick made before the
		// add cannot carry into the next removal.
		for (Map<String, String> element : listMergedPathways) {
			
			element.put("SELECTED", "false");
			
		}
	}
	
	/**
	 * DB picks the loader: "KEGG", "REACTOME" or "CUSTOM". Any other value loads nothing, and DB
	 * must not be null. A failed load throws, and the caller takes the entry out of the list.
	 */
	protected void pathwayADD(String CODE, String DB) throws IOException, XPathExpressionException {

		if(DB.equals("KEGG")){
			this.myActivator.getMyNetwork().loadNetwork(CODE, DB, myOrganism, null,
					null);
		}
		
		if(DB.equals("REACTOME")){
			new NetworkReactome(CODE, this.myActivator,this.myActivator.getMyCyNet());
			
		}
		
		if(DB.equals("CUSTOM")){
			
			
			new NetworkCustom(this.sourceChoice.getChosenPathwayFile(),  this.myActivator, this.myActivator.getMyCyNet(),this.sourceChoice.getCustomNetworkField());
			
			
		}
	}

	/**
	 * INDEX is a JList row; because the model is built in list order, it names the same entry of
	 * listMergedPathways.
	 */
	public void listSELECT(Integer INDEX, String COMMAND) {
		
		if (COMMAND.equals("SELECT")) {
			
			listMergedPathways.get(INDEX).put("SELECTED", "true");
			
		} 
		else {
			
			listMergedPathways.get(INDEX).put("SELECTED", "false");
			
		}
		printList();
	}

	public void printList() {
		
		for (Map<String, String> element : listMergedPathways) {
			System.out.println("ID: " + element.get("CODE") + "DB: "
					+ element.get("DB") + "SELECTED: " + element.get("SELECTED"));
		}
	}

	/**
	 * Reads the primary key of each row whose COLNAME cell equals VALUE and maps it back to a node
	 * of the app's network; rows with no key or no matching node are skipped, and no match gives
	 * an empty set.
	 */
	private Set<CyNode> getNodesWithValue(String COLNAME, String VALUE) {
		
		final CyTable nodeTable = myActivator.myCyNet.getDefaultNodeTable();
		final Collection<CyRow> matchingRows = nodeTable.getMatchingRows(
				COLNAME, VALUE);

		final Set<CyNode> nodes = new HashSet<CyNode>();
		final String primaryKeyColname = nodeTable.getPrimaryKey().getName();

		for (final CyRow row : matchingRows) {

			final Long nodeId = row.get(primaryKeyColname, Long.class);

			if (nodeId == null) {
				continue;
			}

			final CyNode node = myActivator.myCyNet.getNode(nodeId);

			if (node == null) {
				continue;
			}

			nodes.add(node);
		}

		return nodes;
	}

	private Set<CyEdge> getEdgesWithValue(String COLNAME, String VALUE) {
		
		final CyTable edgeTable = myActivator.myCyNet.getDefaultEdgeTable();
		final Collection<CyRow> matchingRows = edgeTable.getMatchingRows(
				COLNAME, VALUE);

		final Set<CyEdge> edges = new HashSet<CyEdge>();
		final String primaryKeyColname = edgeTable.getPrimaryKey().getName();

		for (final CyRow row : matchingRows) {

			final Long edgeId = row.get(primaryKeyColname, Long.class);

			if (edgeId == null) {
				continue;
			}

			final CyEdge edge = myActivator.myCyNet.getEdge(edgeId);

			if (edge == null) {
				continue;
			}

			edges.add(edge);
		}

		return edges;
	}

	/**
	 * Nodes and edges are matched separately, so an edge tagged CODE is removed whether or not its
	 * end nodes were.
	 */
	private void pathwayREMOVE(String CODE) {
		
		Set<CyNode> nodes2beRemoved = this.getNodesWithValue("PATHWAY", CODE);
		myActivator.myCyNet.removeNodes(nodes2beRemoved);
		Set<CyEdge> edges2beRemoved = this.getEdgesWithValue("PATHWAY", CODE);
		myActivator.myCyNet.removeEdges(edges2beRemoved);
	}

	protected void listRemoveSelected() {
		
		// Matches are collected first and dropped after the loop, because removing from
		// listMergedPathways while iterating over it would throw ConcurrentModificationException.
		ArrayList<Map<String, String>> removedList = new ArrayList<Map<String, String>>();

		for (Map<String, String> element : listMergedPathways) {
			
			if (element.get("SELECTED").equals("true")) {
				removedList.add(element);
				pathwayREMOVE(element.get("CODE"));
			}
		}

		listMergedPathways.removeAll(removedList);

		listRecreate();

		myPanelRefresh();

		printList();
		
	}

	public void itemStateChanged(ItemEvent arg0) {
	}

	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();

		if (source == addPathway) {

			// The picker runs on its own; its result is read only when it closes, in the listener
			// below.
			sourceChoice = new GuiSelectorTab(this.myOrganism, null,
					this.listKegg, this.listReactome);
			System.out.println("1: " + sourceChoice.chosenPathwayCode + "2: "
					+ sourceChoice.chosenPathwayDB + " PIO: ");

			sourceChoice.addWindowListener(new WindowAdapter() {

				// Runs once the picker is disposed: the chosen code and source are appended as a
				// new last entry and then loaded, and a null source fails the first DB.equals test
				// and is handled by the same catch.
				public void windowClosed(WindowEvent e) {

					System.out.println("SECCHIUSA");

					GuiSelectorTab panelTMP = (GuiSelectorTab) e.getSource();
					
					//Load the infos of the pathway into list
					listADD(panelTMP.chosenPathwayCode, panelTMP.chosenPathwayDB);
					//Create a new pathway.

					try {
						pathwayADD(panelTMP.chosenPathwayCode, panelTMP.chosenPathwayDB);
					} catch (Exception ex) {
						// nothing was loaded: the entry listADD appended goes
						ex.printStackTrace();
						listMergedPathways.remove(listMergedPathways.size() - 1);
					}
					myCytoPanel.updateView();

					myPanelRefresh();

				}
			});

			printList();

		}
		// Removal changes the network, then the side panel view and this dialog's list are
		// refreshed to match.
		if (source == removePathway) {

			listRemoveSelected();
			myCytoPanel.updateView();

			myPanelRefresh();

			printList();
		}

		if (source == yesButton) {
			
		}

		// Close only disposes the dialog; loaded pathways stay in the network.
		if (source == noButton) {

			dispose();

		}

	}

	private JList listRendering() {

		JList localList= new JList(listRecreate());
		localList.setCellRenderer(new CheckListRenderer());
		localList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
		
		// Add a mouse listener to handle changing selection
		localList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				JList list = (JList) event.getSource();

				// Get index of item clicked
				int index = list.locationToIndex(event.getPoint());
				// No item under the click (empty list)
				if (index < 0) {
					return;
				}
				// locationToIndex returns the nearest row, so a click below the last item toggles
				// that last item.
				CheckListItem item = (CheckListItem) list.getModel()
						.getElementAt(index);
				System.out.println("Checckato elemento: " + index);
				// Toggle selected state
				item.setSelected(!item.isSelected());

				// The new checkbox state is copied into listMergedPathways by index, so a later
				// REMOVE acts on what the boxes show.
				if (item.isSelected()) {
					listSELECT(index, "SELECT");

				} else {
					listSELECT(index, "UNSELECT");
				
				}

				// Repaint cell
				list.repaint(list.getCellBounds(index, index));
			}
		});
		return localList;
	}

	public void myPanelCreate() {

		// Preferred size is fixed at 450 by 310 whatever the children ask for, so pack sizes the
		// dialog to it.
		myPanel = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.width = 450;
				size.height = 310;
				return size;
			}
		};

		JPanel myPanel1 = new JPanel();
		JPanel myPanel2 = new JPanel();
		JPanel myPanel3 = new JPanel();
		myPanel1.setPreferredSize(new Dimension(400, 50));
		myPanel2.setPreferredSize(new Dimension(200, 200));
		myPanel3.setPreferredSize(new Dimension(400, 50));

		addPathway = new JButton("ADD Pathway");
		addPathway.addActionListener(this);
		removePathway = new JButton("REMOVE Pathway");
		removePathway.addActionListener(this);

		noButton = new JButton("Close!");
		noButton.addActionListener(this);
		myPanel1.add(new JLabel("List of Pathways chosen for enhancing"));

		myPanel1.setName("panel1");
		myPanel1.setVisible(true);

		myPanel2.add(new JScrollPane(listRendering()));
		// myPanelRefresh finds the list strip by the name panel2; renaming it stops refreshes from
		// replacing the list.
		myPanel2.setName("panel2");
		myPanel2.setVisible(true);

		myPanel3.add(addPathway, "Last");
		myPanel3.add(removePathway, "Last");
		myPanel3.add(noButton, "Last");
		myPanel3.setName("panel3");
		myPanel3.setVisible(true);

		myPanel.add(myPanel1);
		myPanel.add(myPanel2);
		myPanel.add(myPanel3);
		myPanel.setVisible(true);
		pack();

	}

	

	/**
	 * Returns the live shared list, the same reference the constructor received.
	 */
	public List<Map<String, String>> getListMergedPathways() {
		return listMergedPathways;
	}

}
