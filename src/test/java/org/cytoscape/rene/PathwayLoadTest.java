/*
 * Each test loads one pathway into a fresh network with the human organism, then checks the
 * columns and types of the resulting nodes and edges. Custom loads also pass the file and the name
 * of the column to take as gene symbol, and failing loads are checked to leave the network empty.
 */
package org.cytoscape.rene;

import static org.cytoscape.rene.Host.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyNode;
import org.junit.Before;
import org.junit.Test;

/**
 * Choosing and loading pathways: KEGG, Reactome and custom files, through Network.loadNetwork.
 */
public class PathwayLoadTest {
	static final UtilOrganism HUMAN = new UtilOrganism("H.Sapiens");
	Network network;

	@Before
	public void setUp() throws Exception {
		network = start().myNetwork;
	}

	@Test
	public void theChooserGetsBothPathwayListsOfTheOrganism() throws Exception {
		GuiSelectorTabTask task = new GuiSelectorTabTask();
		task.run(MONITOR);
		// Each result list's first entry maps an organism name to its pathways, each given as a
		// code and a description. Apoptosis has a different code in each list.
		List<Map<String, String>> kegg = task.getListTotalKegg().get(0).get("H.Sapiens");
		List<Map<String, String>> reactome = task.getListTotalReactome().get(0).get("H.Sapiens");
		assertTrue(kegg.contains(Map.of("code", "hsa04210", "description", "Apoptosis")));
		assertTrue(reactome.contains(Map.of("code", "4861059", "description", "Apoptosis")));
		// a list the service lacks is empty
		assertEquals(List.of(), new WebServiceKegg().getListKeggPathways("xyz"));
	}

	@Test
	public void keggPathwayLoadsItsEntriesAndRelations() throws Exception {
		network.loadNetwork("hsa04210", "KEGG", HUMAN, null, null);
		// The network row is named "KEGG Pathway: " followed by the id.
		assertEquals("KEGG Pathway: hsa04210", net().getRow(net()).get("name", String.class));
		CyNode tp53 = node("TP53");
		assertEquals("gene", get(tp53, "TYPE"));
		assertEquals("hsa:7157", get(tp53, "KEGGID"));
		assertEquals("hsa04210", get(tp53, "PATHWAY"));
		assertEquals("UNDEFINED", get(node("C00076"), "TYPE"));
		assertEquals("compound", get(node("C00076"), "ORIG_TYPE"));
		assertEquals("inhibition", get(edge("BCL2", "BAX"), "TYPE"));
		// A gerel relation without a subtype keeps its relation type in ORIG_TYPE and gets
		// UNDEFINED as its TYPE.
		assertEquals("gerel", get(edge("TP53", "BCL2"), "ORIG_TYPE"));
		// a relation without subtype
		assertEquals("UNDEFINED", get(edge("TP53", "BCL2"), "TYPE"));
		assertEquals(12, net().getNodeList().size());
	}

	@Test
	public void aKeggIdTheServiceLacksLoadsNothing() throws Exception {
		// The failed load throws IOException and adds no nodes.
		assertThrows(IOException.class, () -> network.loadNetwork("hsa00000", "KEGG", HUMAN, null, null));
		assertEquals(0, net().getNodeList().size());
	}

	@Test
	public void reactomePathwayLoadsCleanedGenesAndControls() throws Exception {
		network.loadNetwork("4861059", "REACTOME", HUMAN, null, null);
		CyNode casp9 = node("CASP9");
		assertEquals("gene", get(casp9, "TYPE"));
		assertEquals("4861059", get(casp9, "PATHWAY"));
		assertNotNull(get(casp9, "REACTOMEID"));
		assertEquals("UNDEFINED", get(node("DATP"), "TYPE"));
		assertEquals("inhibition", get(edge("XIAP", "CASP3"), "TYPE"));
		assertEquals("activation", get(edge("BAX", "APOPTOSOME"), "TYPE"));
		// The BioPAX reader's BIOPAX_TYPE and displayName columns are not left in the node table.
		assertNull(net().getDefaultNodeTable().getColumn("BIOPAX_TYPE"));
		assertNull(net().getDefaultNodeTable().getColumn("displayName"));
	}

	@Test
	public void aReactomeIdTheServiceLacksLoadsNothing() throws Exception {
		assertThrows(IOException.class, () -> network.loadNetwork("1", "REACTOME", HUMAN, null, null));
		assertEquals(0, net().getNodeList().size());
	}

	@Test
	public void customSifFileLoadsAsGenesOfThatFile() throws Exception {
		File sif = File.createTempFile("pathway", ".sif");
		// Each line gives a source, an interaction and space-separated targets. "LONE" alone is a
		// node without edges, so there are 4 nodes: tp53, MDM2, CDKN1A and LONE.
		Files.writeString(sif.toPath(), "tp53\tactivation\tMDM2 CDKN1A\nMDM2\tinhibition\ttp53\nLONE\n");
		network.loadNetwork(sif.getName(), "CUSTOM", HUMAN, sif, "");
		CyNode tp53 = node("tp53");
		// NODELABEL is upper-cased while GENESYMBOL keeps the file's spelling. PATHWAY is the file
		// name.
		assertEquals("TP53", get(tp53, "NODELABEL"));
		assertEquals("tp53", get(tp53, "GENESYMBOL"));
		assertEquals("gene", get(tp53, "TYPE"));
		assertEquals(sif.getName(), get(tp53, "PATHWAY"));
		assertEquals("inhibition", get(edge("MDM2", "tp53"), "TYPE"));
		assertEquals(sif.getName(), get(edge("MDM2", "tp53"), "PATHWAY"));
		assertEquals(4, net().getNodeList().size());
	}

	@Test
	public void customXgmmlKeepsItsColumnsAndTakesTheSymbolField() throws Exception {
		// The "symbol" column supplies GENESYMBOL, so node p21 gets CDKN1A. The file's own types,
		// such as protein and intronicMirna, are kept as TYPE.
		network.loadNetwork("custom_network.xgmml", "CUSTOM", HUMAN, new File("examples/custom_network.xgmml"), "symbol");
		CyNode p21 = node("p21");
		assertEquals("CDKN1A", get(p21, "GENESYMBOL"));
		assertEquals("1026", get(p21, "GENEID"));
		assertEquals("protein", get(node("P_TP53"), "TYPE"));
		assertEquals("intronicMirna", get(node("hsa-mir-33a"), "TYPE"));
		assertEquals("translation", get(edge("TP53", "P_TP53"), "TYPE"));
		// without the field, the name is the symbol
		setUp();
		network.loadNetwork("custom_network.xgmml", "CUSTOM", HUMAN, new File("examples/custom_network.xgmml"), "");
		assertEquals("p21", get(node("p21"), "GENESYMBOL"));
	}
}
