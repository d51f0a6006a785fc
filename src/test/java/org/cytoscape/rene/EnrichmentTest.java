/*
 * Runs each network-changing task directly against the shared host, and checks the result through
 * column values and lookups by name. Every test starts from setUp, which waits for pending work
 * and empties the app network. Several tests call setUp again midway, so a second case starts from
 * an empty network. Data comes from a KEGG pathway or from the example custom file. idle is called
 * before any check of the view or the desktop table, since those refresh after the task returns.
 */
package org.cytoscape.rene;

import static org.cytoscape.rene.Host.*;
import static org.cytoscape.view.presentation.property.BasicVisualLexicon.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.stubs.TaskManagerImpl;
import org.cytoscape.view.model.View;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that change a loaded network: its clean-ups and its enrichment from the web services.
 */
public class EnrichmentTest {
	/**
	 * The organism handed to every loadNetwork call; the tasks are given the same organism as the
	 * string H.Sapiens.
	 */
	static final UtilOrganism HUMAN = new UtilOrganism("H.Sapiens");
	CyActivator app;

	@Before
	public void setUp() throws Exception {
		app = start();
	}

	/**
	 * Loaded as CUSTOM, so node names stay as the file gives them, such as P_TP53, while
	 * GENESYMBOL comes from its symbol column.
	 */
	void loadExample() throws Exception {
		app.myNetwork.loadNetwork("custom_network.xgmml", "CUSTOM", HUMAN, new File("examples/custom_network.xgmml"), "symbol");
	}

	Set<CyNode> nodes(String type) {
		return app.myNetwork.getNodesWithValue("TYPE", type);
	}

	/**
	 * Takes the gene and intronicMirna nodes present at call time, with all four databases ticked;
	 * false flags mean mature, database names and exactly.
	 */
	WebserviceTask_TargetHub targetHub(boolean stemLoop, boolean sourcesNumber, boolean atLeast, int number, String behavior) {
		return new WebserviceTask_TargetHub(nodes("gene"), nodes("intronicMirna"), app, app.myView, stemLoop, sourcesNumber,
				atLeast, number, true, true, true, true, panel(), behavior);
	}

	@Test
	public void undefinedNodesAreBridgedInhibitionFirst() throws Exception {
		app.myNetwork.loadNetwork("hsa04210", "KEGG", HUMAN, null, null);
		CyNode a = app.myNetwork.addNode("", "", "", "", "", "", "A", "gene", "", "p", "");
		CyNode x = app.myNetwork.addNode("", "", "", "", "", "", "X", "compound", "", "p", "");
		CyNode b = app.myNetwork.addNode("", "", "", "", "", "", "B", "gene", "", "p", "");
		// A chain through compound X, inhibition then activation; the bridge from A to B must come
		// out as inhibition.
		app.myNetwork.addEdge(a, x, "", "inhibition", "p");
		app.myNetwork.addEdge(x, b, "", "activation", "p");
		new Task_RemoveUndefinedNodes("TYPE", "UNDEFINED", app, app.myView, panel()).run(MONITOR);
		assertEquals(0, count("TYPE", "UNDEFINED"));
		// around the compound and around the group
		assertEquals("activation", get(edge("BAX", "CAPN1"), "TYPE"));
		assertEquals("activation", get(edge("BAX", "CASP3"), "TYPE"));
		assertEquals("inhibition", get(edge("A", "B"), "TYPE"));
	}

	@Test
	public void targetMineFactorsAreMergedAndLinkedToTheirGenes() throws Exception {
		app.myNetwork.loadNetwork("hsa04115", "KEGG", HUMAN, null, null);
		new WebserviceTask_TFTargetmine("H.Sapiens", nodes("gene"), app, app.myView, panel()).run(MONITOR);
		assertEquals(3, nodes("tf").size());
		// The factor node is named tp53 in lower case, while its NODELABEL holds TP53.
		CyNode tp53 = node("tp53");
		assertEquals("TP53", get(tp53, "NODELABEL"));
		assertEquals(3, net().getAdjacentEdgeList(tp53, CyEdge.Type.OUTGOING).size());
		assertEquals("tf-regulation", get(edge("tp53", "MDM2"), "TYPE"));
		assertNotNull(edge("e2f1", "CASP3"));
		// a symbol queried in its cut form
		setUp();
		// setUp emptied the network, so this gene is the only one the task queries.
		CyNode mdm2 = app.myNetwork.addNode("", "", "", "", "", "", "MDM2/HDM2", "gene", "", "p", "");
		new WebserviceTask_TFTargetmine("H.Sapiens", nodes("gene"), app, app.myView, panel()).run(MONITOR);
		assertEquals(1, net().getAdjacentEdgeList(mdm2, CyEdge.Type.INCOMING).size());
	}

	@Test
	public void tfeFactorsCarryTheListsRegulation() throws Exception {
		app.myNetwork.loadNetwork("hsa04210", "KEGG", HUMAN, null, null);
		new WebserviceTask_TFe("H.Sapiens", nodes("gene"), app, app.myView).run(MONITOR);
		assertEquals("tf-down-regulation", get(edge("tp53", "BCL2"), "TYPE"));
		assertEquals("tf-up-regulation", get(edge("e2f1", "TP53"), "TYPE"));
		assertEquals("tf-regulation", get(edge("nfkb1", "FAS"), "TYPE"));
		// an unreachable list fails the task with its cause, adding nothing
		int factors = nodes("tf").size();
		// Points the host's data at a missing folder; the finally block clears it so later tests
		// read the lists again.
		System.setProperty("rene.stubs.data", "no-such-folder");
		try {
			assertThrows(IOException.class, () -> new WebserviceTask_TFe("H.Sapiens", nodes("gene"), app, app.myView).run(MONITOR));
		} finally {
			System.clearProperty("rene.stubs.data");
		}
		// An unchanged count shows the failure came before any factor was added.
		assertEquals(factors, nodes("tf").size());
	}

	@Test
	public void mirnasTargetingGenesByDatabaseNamesOrByCount() throws Exception {
		loadExample();
		// predicted by all four databases
		targetHub(false, false, false, 0, "mirnaTargeting").run(MONITOR);
		assertEquals(3, nodes("externalMirna").size());
		assertEquals("mirnatarget", get(edge("hsa-miR-125b-5p", "P_TP53"), "TYPE"));
		assertNotNull(edge("hsa-miR-33a-5p", "P_ABCA1"));
		// by at least two sources
		setUp();
		loadExample();
		// Counting sources, at least two: hsa-miR-25-3p must be left out at this threshold.
		targetHub(false, true, true, 2, "mirnaTargeting").run(MONITOR);
		assertNotNull(edge("hsa-miR-504-5p", "P_TP53"));
		assertNull(node("hsa-miR-25-3p"));
		// genes without GENEID get none
		setUp();
		app.myNetwork.loadNetwork("hsa04115", "KEGG", HUMAN, null, null);
		targetHub(false, true, true, 1, "mirnaTargeting").run(MONITOR);
		assertEquals(0, nodes("externalMirna").size());
	}

	@Test
	public void intronicMirnasReachTheProteinsOfTheirTargets() throws Exception {
		loadExample();
		// Stem-loop names, at least one source, NORMAL behaviour: edges go from intronic miRNAs to
		// the P_ protein nodes.
		targetHub(true, true, true, 1, "NORMAL").run(MONITOR);
		assertNotNull(edge("hsa-mir-33a", "P_MDM2"));
		assertNotNull(edge("hsa-mir-33a", "P_TP53"));
		assertNotNull(edge("hsa-mir-33b", "P_CDKN1A"));
		assertNull(edge("hsa-mir-33b", "P_TP53"));
		// No edge reaches the gene node TP53 itself, only its protein.
		assertNull(edge("hsa-mir-33a", "TP53"));
		// by the four database names: that key alone, even with at least
		setUp();
		loadExample();
		targetHub(true, false, true, 0, "NORMAL").run(MONITOR);
		assertNotNull(edge("hsa-mir-33a", "P_ABCA1"));
		assertNull(edge("hsa-mir-33a", "P_TP53"));
		assertNull(edge("hsa-mir-33a", "P_CDKN1A"));
	}

	@Test
	public void removedProteinsLeaveTheirMirnaEdgesOnTheFeedingGene() throws Exception {
		loadExample();
		targetHub(true, true, true, 1, "NORMAL").run(MONITOR);
		// Removing the proteins must move each miRNA edge onto the gene that fed that protein,
		// keeping its mirnatarget type.
		new WebserviceTask_RemoveProteins("H.Sapiens", nodes("protein"), app, app.myView, panel()).run(MONITOR);
		assertEquals(0, nodes("protein").size());
		assertEquals("mirnatarget", get(edge("hsa-mir-33a", "ABCA1"), "TYPE"));
		assertEquals("mirnatarget", get(edge("hsa-mir-33b", "ABCA1"), "TYPE"));
		// the moved edges are styled and the view laid out again, with no other job after it
		idle();
		// The moved edge must be styled red with a T arrow and labelled with its ACTIVATION value.
		View<CyEdge> moved = app.myView.getEdgeView(edge("hsa-mir-33a", "ABCA1"));
		assertEquals(new Color(255, 0, 0), moved.getVisualProperty(EDGE_STROKE_UNSELECTED_PAINT));
		assertSame(ArrowShapeVisualProperty.T, moved.getVisualProperty(EDGE_TARGET_ARROW_SHAPE));
		assertEquals(get(edge("hsa-mir-33a", "ABCA1"), "ACTIVATION"), moved.getVisualProperty(EDGE_LABEL));
		// A second synchronous run of the layout must leave every node where the task's own layout
		// put it.
		List<Object> positions = positions();
		TaskManagerImpl.SYNCHRONOUS.execute(app.applyMyLayout.createTaskIterator(app.myView));
		assertEquals(positions, positions());
	}

	/**
	 * Collects x and y per node view in getNodeViews order; equality between two calls depends on
	 * that order repeating.
	 */
	List<Object> positions() {
		List<Object> positions = new ArrayList<Object>();
		for (View<CyNode> node : app.myView.getNodeViews())
			positions.add(List.of(node.getVisualProperty(NODE_X_LOCATION), node.getVisualProperty(NODE_Y_LOCATION)));
		return positions;
	}

	@Test
	public void genesNamedInTheFileAreSelectedWhateverTheirCase() throws Exception {
		app.myNetwork.loadNetwork("hsa04210", "KEGG", HUMAN, null, null);
		net().getRow(node("BCL2")).set("selected", true);
		// Case and surrounding spaces are ignored, the blank and unknown names match nothing, and
		// BCL2, selected beforehand, must end up unselected.
		new WebserviceTask_theFileYouKnow(nodes("gene"), app, app.myView, panel(), new String[] { "tp53", " Bax ", "", "NOPE" }).run(MONITOR);
		assertEquals(Boolean.TRUE, net().getRow(node("TP53")).get("selected", Boolean.class));
		assertEquals(Boolean.TRUE, net().getRow(node("BAX")).get("selected", Boolean.class));
		assertNotEquals(Boolean.TRUE, net().getRow(node("BCL2")).get("selected", Boolean.class));
		// the desktop's node table shows exactly those two as selected
		idle();
		// Column 0 of the desktop's node table holds the name; the rows whose selected column is
		// TRUE are collected.
		DefaultTableModel rows = launcher.desktop.nodeRows;
		Set<Object> shown = new HashSet<Object>();
		for (int i = 0; i < rows.getRowCount(); i++)
			if (Boolean.TRUE.equals(rows.getValueAt(i, rows.findColumn("selected"))))
				shown.add(rows.getValueAt(i, 0));
		assertEquals(Set.of("TP53", "BAX"), shown);
	}
}
