/*
 * Checks the rules Network applies as nodes and edges are added, cleaned, deduplicated and merged.
 * Each test builds a small graph with addNode and addEdge, then reads the results back as column
 * values, edge lists and counts.
 */
package org.cytoscape.rene;

import static org.cytoscape.rene.Host.*;
import static org.junit.Assert.*;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of Network that the loading and enrichment jobs rest on.
 */
public class NetworkRulesTest {
	Network network;

	@Before
	public void setUp() throws Exception {
		// setUp runs before every test, so each test works on the network that start() gives at
		// that moment.
		network = start().myNetwork;
	}

	@Test
	public void nodesTakeTheFirstAliasAndOnlyKnownTypes() throws Exception {
		// Only the alias text before the first comma is kept, so "TP53,P53" gives "TP53" as both
		// name and NODELABEL. "compound" is not an accepted type, so TYPE becomes UNDEFINED while
		// ORIG_TYPE keeps "compound".
		CyNode gene = network.addNode("hsa:7157", "", "X", "1", "2", "rectangle", "TP53,P53", "gene", "", "hsa04115", "gene");
		CyNode compound = network.addNode("cpd:c00076", "", "X", "1", "2", "circle", "C00076", "compound", "", "hsa04115", "compound");
		assertEquals("TP53", get(gene, "name"));
		assertEquals("TP53", get(gene, "NODELABEL"));
		assertEquals("gene", get(gene, "TYPE"));
		assertEquals("UNDEFINED", get(compound, "TYPE"));
		assertEquals("compound", get(compound, "ORIG_TYPE"));
	}

	@Test
	public void edgesAreTypedByTheirActivationWhateverItsCase() throws Exception {
		CyNode a = network.addNode("a", "", "", "", "", "", "A", "gene", "", "p", "");
		CyNode b = network.addNode("b", "", "", "", "", "", "B", "gene", "", "p", "");
		// TYPE is matched without regard to case and stored in lower case ("Inhibition" gives
		// "inhibition"), while ACTIVATION keeps the given text. An unknown activation such as
		// "binding/association" gives UNDEFINED.
		network.addEdge(a, b, "PPrel", "Inhibition", "p");
		network.addEdge(b, a, "PPrel", "binding/association", "p");
		assertEquals("inhibition", get(edge("A", "B"), "TYPE"));
		assertEquals("Inhibition", get(edge("A", "B"), "ACTIVATION"));
		assertEquals("UNDEFINED", get(edge("B", "A"), "TYPE"));
		// an edge whose endpoint is missing is dropped
		network.addEdgePrepare("a", "missing", "PPrel", "activation", "KEGGID", "p");
		// The edge count is still the two edges added above.
		assertEquals(2, net().getEdgeList().size());
	}

	@Test
	public void geneNamesAreCleanedButNotAtTheirFirstCharacter() {
		// The name is cut at the first '(', '-', ' ' or '/' after index 0. A leading separator is
		// kept, and empty input stays empty.
		assertEquals("CASP3", network.cleanGeneNames("CASP3(29-175)"));
		assertEquals("BAX", network.cleanGeneNames("BAX-2 [cytosol]"));
		assertEquals("ABC", network.cleanGeneNames("ABC/DEF"));
		assertEquals("-ABC", network.cleanGeneNames("-ABC"));
		assertEquals("", network.cleanGeneNames(""));
	}

	@Test
	public void duplicateEdgesGoButReversedOnesStay() throws Exception {
		CyNode a = network.addNode("a", "", "", "", "", "", "A", "gene", "", "p", "");
		CyNode b = network.addNode("b", "", "", "", "", "", "B", "gene", "", "p", "");
		// Three a→b edges with different activations collapse to one, so duplicates are judged by
		// direction and endpoints alone. The b→a edge is reversed and survives.
		network.addEdge(a, b, "", "activation", "p");
		network.addEdge(a, b, "", "inhibition", "p");
		network.addEdge(a, b, "", "activation", "p");
		network.addEdge(b, a, "", "activation", "p");
		// a chain whose every edge is doubled, among the others
		CyNode[] chain = new CyNode[12];
		for (int i = 0; i < chain.length; i++)
			chain[i] = network.addNode("", "", "", "", "", "", "N" + i, "gene", "", "p", "");
		for (int round = 0; round < 2; round++)
			for (int i = 1; i < chain.length; i++)
				network.addEdge(chain[i - 1], chain[i], "", "activation", "p");
		network.removeDuppedEdges();
		assertEquals(1, net().getAdjacentEdgeList(a, CyEdge.Type.OUTGOING).size());
		assertEquals(1, net().getAdjacentEdgeList(b, CyEdge.Type.OUTGOING).size());
		// That leaves 13: one a→b, one b→a and the 11 chain links.
		assertEquals(2 + chain.length - 1, net().getEdgeList().size());
	}

	@Test
	public void mergingKeepsOneNodeWithAllEdgesAndNoSelfLoop() throws Exception {
		CyNode tf1 = network.addNode("", "", "", "", "", "", "e2f1", "tf", "", "p", "");
		CyNode tf2 = network.addNode("", "", "", "", "", "", "E2F1", "tf", "", "p", "");
		CyNode gene = network.addNode("", "", "", "", "", "", "TP53", "gene", "", "p", "");
		network.addEdge(tf1, gene, "", "tf-regulation", "");
		network.addEdge(tf2, gene, "", "tf-regulation", "");
		network.addEdge(tf1, tf2, "", "tf-regulation", "");
		network.mergeDuplicatesNodes("TYPE", "tf", "NODELABEL");
		assertEquals(1, count("TYPE", "tf"));
		CyNode tf = network.getNodesWithValue("TYPE", "tf").iterator().next();
		assertEquals(2, net().getAdjacentEdgeList(tf, CyEdge.Type.OUTGOING).size());
		network.removeDuppedEdges();
		assertEquals(1, net().getAdjacentEdgeList(gene, CyEdge.Type.INCOMING).size());
		assertEquals(0, net().getAdjacentEdgeList(tf, CyEdge.Type.INCOMING).size());
		// without a field filter every node is grouped, whatever the case of its value
		network.addNode("", "", "", "", "", "", "Tp53", "gene", "", "p", "");
		// The null field and value group every node. "Tp53" joins TP53, so the 3 nodes become 2.
		network.mergeDuplicatesNodes(null, null, "GENESYMBOL");
		assertEquals(2, net().getNodeList().size());
	}
}
