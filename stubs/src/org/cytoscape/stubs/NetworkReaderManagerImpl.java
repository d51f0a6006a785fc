// Stand-in for the host's network reader manager: BioPAX Level 2 (.owl), SIF (.sif) and XGMML (.xgmml).
package org.cytoscape.stubs;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.cytoscape.io.read.CyNetworkReader;
import org.cytoscape.io.read.CyNetworkReaderManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.w3c.dom.Document;

/**
 * Picks a reader only by the lower-cased input name's ending (.owl, .sif or .xgmml) and returns
 * null for any other name, whereas Cytoscape's reader manager chooses among its registered reader
 * factories, which cover many more formats. Each reader's run() fills one new network from the
 * stream, and getNetworks() returns it.
 */
public class NetworkReaderManagerImpl implements CyNetworkReaderManager {
	private final CyNetworkFactory networkFactory;

	public NetworkReaderManagerImpl(CyNetworkFactory networkFactory) {
		this.networkFactory = networkFactory;
	}

	/** The reader by the name's ending, or null. */
	public CyNetworkReader getReader(InputStream stream, String inputName) {
		String name = inputName.toLowerCase();
		if (name.endsWith(".owl"))
			return new BiopaxReader(stream, networkFactory);
		if (name.endsWith(".sif"))
			return new SifReader(stream, networkFactory);
		if (name.endsWith(".xgmml"))
			return new XgmmlReader(stream, networkFactory);
		return null;
	}

	/** run() reads the stream into one new network, added to no manager. */
	abstract static class Reader extends AbstractTask implements CyNetworkReader {
		private final InputStream stream;
		private final CyNetworkFactory networkFactory;
		protected CyNetwork network;

		Reader(InputStream stream, CyNetworkFactory networkFactory) {
			this.stream = stream;
			this.networkFactory = networkFactory;
		}

		public void run(TaskMonitor taskMonitor) throws Exception {
			network = networkFactory.createNetwork();
			read(stream);
		}

		public CyNetwork[] getNetworks() {
			return new CyNetwork[] { network };
		}

		abstract void read(InputStream stream) throws Exception;

		/** Sets a value, creating its column with the value's type when missing; null sets nothing. */
		static void put(CyRow row, String column, Object value) {
			if (value == null)
				return;
			if (row.getTable().getColumn(column) == null)
				row.getTable().createColumn(column, value.getClass(), false);
			row.set(column, value);
		}

		/** Namespace-aware DOM, loading no external entity or DTD. */
		static Document parse(InputStream stream) throws Exception {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(stream);
		}
	}

	/** Lines "source interaction target [target...]", split by tabs if any, else by spaces. */
	static class SifReader extends Reader {
		SifReader(InputStream stream, CyNetworkFactory networkFactory) {
			super(stream, networkFactory);
		}

		void read(InputStream stream) throws Exception {
			Map<String, CyNode> nodes = new HashMap<String, CyNode>();
			BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty())
					continue;
				String[] parts = line.trim().split(line.contains("\t") ? "\\s*\t\\s*" : "\\s+");
				CyNode source = node(nodes, parts[0]);
				for (int i = 2; i < parts.length; i++)
					put(network.getRow(network.addEdge(source, node(nodes, parts[i]), true)), "interaction", parts[1]);
			}
		}

		private CyNode node(Map<String, CyNode> nodes, String name) {
			CyNode node = nodes.get(name);
			if (node == null) {
				node = network.addNode();
				put(network.getRow(node), "name", name);
				nodes.put(name, node);
			}
			return node;
		}
	}
}
