/*
 * Drives the app through its Swing components as a person would: it finds buttons by their text,
 * types into the pathway chooser, then checks the panel's pathway records, the network and the
 * desktop's node table. The helpers all, click and window walk the component tree and the open
 * windows. click runs each press on the event thread and calls idle() before returning, so the
 * assertions that follow see its effect.
 */
package org.cytoscape.rene;

import static org.cytoscape.rene.Host.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.stubs.Desktop;
import org.cytoscape.task.NetworkViewTaskFactory;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.junit.Before;
import org.junit.Test;

/**
 * The start, the menu action and the panel's dialogs, used as a person would.
 */
public class PanelTest {
	CyActivator app;
	MyCytoPanel panel;

	@Before
	public void setUp() throws Exception {
		app = start();
		panel = panel();
		// Clearing the records makes the sizes asserted below count only this test's loads.
		panel.listMergedPathways.clear();
	}

	/** The components of a class under a container, in order. */
	static <T> List<T> all(Container parent, Class<T> type) {
		// Collects matches depth-first. A container is added before its descendants, and a
		// matching container is both added and searched.
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	static void click(Container parent, String text) throws Exception {
		// Presses the first button whose text matches exactly and fails the test when there is
		// none.
		for (AbstractButton button : all(parent, AbstractButton.class))
			if (text.equals(button.getText())) {
				SwingUtilities.invokeAndWait(button::doClick);
				idle();
				return;
			}
		fail("no button " + text);
	}

	static <T extends Window> T window(Class<T> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isDisplayable())
				return type.cast(w);
		return null;
	}

	/** Picks a KEGG pathway in the open chooser by typing its id, then searches. */
	static void chooseKegg(String code) throws Exception {
		GuiSelectorTab chooser = window(GuiSelectorTab.class);
		Container kegg = (Container) all(chooser, JTabbedPane.class).get(0).getComponentAt(0);
		// The first combo box is set to the KEGG text option and the first text field gets the
		// code, both on the event thread, before Search! is pressed.
		SwingUtilities.invokeAndWait(() -> {
			all(kegg, JComboBox.class).get(0).setSelectedItem(GuiSelectorTab.TEXTPANELKEGG);
			all(kegg, JTextField.class).get(0).setText(code);
		});
		click(kegg, "Search!");
	}

	@Test
	public void startRegistersTheAppAndItsMenuShowsThePanel() throws Exception {
		assertEquals("ReNE Plugin Network", startName);
		// assertSame checks that the registered services are these exact instances, not merely
		// equal ones.
		assertSame(panel, launcher.bc.getService(launcher.bc.getServiceReference(CytoPanelComponent.class)));
		assertSame(app.applyMyLayout, launcher.bc.getService(launcher.bc.getServiceReference(NetworkViewTaskFactory.class)));
		CyAction action = launcher.bc.getService(launcher.bc.getServiceReference(CyAction.class));
		assertEquals("Apps", action.getPreferredMenu());
		VisualMappingManager vmm = launcher.bc.getService(launcher.bc.getServiceReference(VisualMappingManager.class));
		boolean styled = false;
		for (VisualStyle style : vmm.getAllVisualStyles())
			styled |= style.getTitle().equals("Rene Visual Style");
		assertTrue(styled);

		Desktop.West west = launcher.desktop.west;
		// The panel is hidden and deselected first, so the menu click must both dock it and select
		// it.
		west.setState(CytoPanelState.HIDE);
		west.tabs.setSelectedIndex(-1);
		JMenuItem item = (JMenuItem) launcher.desktop.appsMenu.getMenuComponent(0);
		assertEquals("ReNE", item.getText());
		SwingUtilities.invokeAndWait(item::doClick);
		assertEquals(CytoPanelState.DOCK, west.getState());
		assertSame(panel, west.tabs.getSelectedComponent());
	}

	@Test
	public void aChosenPathwayIsLoadedRecordedAndShownInTheStyle() throws Exception {
		click(panel, "Choose pathway");
		chooseKegg("hsa04210");
		// All the record's values are strings, including "false" for SELECTED.
		assertEquals(List.of(Map.of("CODE", "hsa04210", "DB", "KEGG", "SELECTED", "false")), panel.listMergedPathways);
		View<?> tp53 = app.myView.getNodeView(node("TP53"));
		assertEquals("TP53", tp53.getVisualProperty(BasicVisualLexicon.NODE_LABEL));
		assertSame(NodeShapeVisualProperty.ROUND_RECTANGLE, tp53.getVisualProperty(BasicVisualLexicon.NODE_SHAPE));
		// The desktop's table shows one row per node of the current view: the 12 nodes of
		// hsa04210.
		assertEquals(12, launcher.desktop.nodeRows.getRowCount());
		// an id the service lacks, and Close, load nothing and leave the panel usable
		click(panel, "Choose pathway");
		chooseKegg("hsa00000");
		click(panel, "Choose pathway");
		click(window(GuiSelectorTab.class), "Close!");
		assertNull(window(GuiSelectorTab.class));
		assertEquals(1, panel.listMergedPathways.size());
		assertEquals(12, net().getNodeList().size());
	}

	@Test
	public void theMergeDialogRemovesATickedPathwayAndAddsAnother() throws Exception {
		click(panel, "Choose pathway");
		chooseKegg("hsa04210");
		click(panel, "Choose pathway");
		chooseKegg("hsa04115");
		click(panel, "Merge pathways");
		GUISelectorMultiplePathways merge = window(GUISelectorMultiplePathways.class);
		// This ticks row 0, which holds hsa04210, the first pathway loaded.
		merge.listSELECT(0, "SELECT");
		click(merge, "REMOVE Pathway");
		assertEquals(0, count("PATHWAY", "hsa04210"));
		// Only hsa04210's nodes go. The 11 nodes of hsa04115 stay, and the table follows them.
		assertEquals(11, count("PATHWAY", "hsa04115"));
		assertEquals(1, panel.listMergedPathways.size());
		assertEquals(11, launcher.desktop.nodeRows.getRowCount());
		click(merge, "ADD Pathway");
		chooseKegg("hsa04210");
		assertEquals(12, count("PATHWAY", "hsa04210"));
		// The table now shows 23 rows: 11 from hsa04115 plus 12 from hsa04210.
		assertEquals(23, launcher.desktop.nodeRows.getRowCount());
		click(merge, "Close!");
	}

	@Test
	public void theServiceCheckSwapsEachLabelForItsResult() throws Exception {
		// Named labels are set to "?" so that the check has to overwrite each one.
		for (JLabel label : all(panel.servicePanel, JLabel.class))
			if (label.getName() != null)
				label.setText("?");
		new WebserviceTask_CheckAliveConnection(panel.servicePanel).run(MONITOR);
		Component[] components = panel.servicePanel.getComponents();
		// The panel holds 14 components in 7 pairs. Each result label sits at odd index 2i−1, is
		// named lab1 to lab7, and must end as "0" or "1".
		assertEquals(14, components.length);
		for (int i = 1; i <= 7; i++) {
			JLabel result = (JLabel) components[2 * i - 1];
			assertEquals("lab" + i, result.getName());
			assertTrue(result.getText().equals("0") || result.getText().equals("1"));
		}
	}

	@Test
	public void theStandaloneChooserOffersTheFirstOrganismsPathways() throws Exception {
		// main opens the chooser on its own. The first tab's second combo box lists the first
		// organism's pathways.
		GuiSelectorTab.main(new String[0]);
		idle();
		GuiSelectorTab chooser = window(GuiSelectorTab.class);
		JTabbedPane tabs = all(chooser, JTabbedPane.class).get(0);
		assertEquals("REACTOME", tabs.getTitleAt(1));
		JComboBox<?> pathways = all((Container) tabs.getComponentAt(0), JComboBox.class).get(1);
		boolean apoptosis = false;
		for (int i = 0; i < pathways.getItemCount(); i++)
			apoptosis |= "Apoptosis".equals(pathways.getItemAt(i));
		assertTrue(apoptosis);
		// Disposing the chooser keeps window() from finding it in later tests.
		SwingUtilities.invokeAndWait(chooser::dispose);
	}
}
