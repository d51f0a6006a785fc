package org.cytoscape.rene;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cytoscape.io.read.CyNetworkReader;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

/**
 * Reads a custom network file through the host's network readers (chosen by the file name),
 * copies it into the given network and fills the app's columns of the copied nodes and edges.
 */
public class NetworkCustom {
	CyNetwork tmpNetwork;
	CyNetwork myOriginalNetwork;
	String myCODE;

	public NetworkCustom(File FILE, CyActivator myActivator, CyNetwork myOriginalNetwork, String customNetworkField) {
		this.myOriginalNetwork = myOriginalNetwork;
		// The file name is the pathway code, so REMOVE finds these rows through PATHWAY.
		myCODE = FILE.getName();

		// The synchronous manager returns only after the file has been read.
		myActivator.synchronousTaskManager.execute(new TaskIterator(new AbstractTask() {
			public void run(TaskMonitor taskMonitor) throws Exception {
				InputStream is = new FileInputStream(FILE);
				CyNetworkReader reader = myActivator.myCyNetReaderManager.getReader(is, FILE.getName());
				reader.run(taskMonitor);
				// only the first network read is used
				tmpNetwork = reader.getNetworks()[0];
				is.close();
			}
		}));

		// The rows already there are kept apart from the copied ones.
		List<CyNode> oldNodes = myOriginalNetwork.getNodeList();
		List<CyEdge> oldEdges = myOriginalNetwork.getEdgeList();

		NetworkReactome.copyToCyNetwork(tmpNetwork, myOriginalNetwork, tmpNetwork.getNodeList(), tmpNetwork.getEdgeList());

		List<CyNode> nodes = new ArrayList<CyNode>(myOriginalNetwork.getNodeList());
		nodes.removeAll(oldNodes);
		List<CyEdge> edges = new ArrayList<CyEdge>(myOriginalNetwork.getEdgeList());
		edges.removeAll(oldEdges);

		finalization(nodes, edges, customNetworkField);
	}

	/**
	 * GENESYMBOL comes from the customNetworkField column, or from name when the field is blank,
	 * names no column or holds no value; name itself is left as the file gives it.
	 */
	protected void finalization(List<CyNode> nodes, List<CyEdge> edges, String customNetworkField) {
		boolean fieldGiven = customNetworkField != null && myOriginalNetwork.getDefaultNodeTable().getColumn(customNetworkField) != null;

		for (CyNode node : nodes) {
			CyRow row = myOriginalNetwork.getRow(node);
			String symbol = fieldGiven ? row.get(customNetworkField, String.class) : null;
			if (symbol == null)
				symbol = row.get("name", String.class);
			row.set("GENESYMBOL", symbol);
			row.set("NODELABEL", symbol.toUpperCase());
			// A TYPE given by the file is kept.
			if (row.get("TYPE", String.class) == null)
				row.set("TYPE", "gene");
			row.set("ALL_NODE", "1");
			row.set("PATHWAY", myCODE);
		}

		for (CyEdge edge : edges) {
			CyRow row = myOriginalNetwork.getRow(edge);
			String interaction = row.get("interaction", String.class);
			row.set("ACTIVATION", interaction);
			row.set("TYPE", Network.edgeType(interaction));
			row.set("ALL_EDGE", "1");
			row.set("PATHWAY", myCODE);
		}
	}
}
