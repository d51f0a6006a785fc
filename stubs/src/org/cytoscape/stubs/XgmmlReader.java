// Stand-in for the host's XGMML reader: nodes and edges with their att elements.
package org.cytoscape.stubs;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node per node element (label as name), an edge per edge element (source and target by node
 * id); each att gives a column by its type: string, integer, real or boolean ("1" or "true").
 */
class XgmmlReader extends NetworkReaderManagerImpl.Reader {
	XgmmlReader(InputStream stream, CyNetworkFactory networkFactory) {
		super(stream, networkFactory);
	}

	void read(InputStream stream) throws Exception {
		Document doc = parse(stream);
		Map<String, CyNode> nodes = new HashMap<String, CyNode>();
		NodeList list = doc.getElementsByTagNameNS("*", "node");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			CyNode node = network.addNode();
			put(network.getRow(node), "name", e.getAttribute("label"));
			atts(e, network.getRow(node));
			nodes.put(e.getAttribute("id"), node);
		}
		list = doc.getElementsByTagNameNS("*", "edge");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			atts(e, network.getRow(network.addEdge(nodes.get(e.getAttribute("source")), nodes.get(e.getAttribute("target")), true)));
		}
	}

	private static void atts(Element e, CyRow row) {
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (!"att".equals(c.getLocalName()))
				continue;
			Element att = (Element) c;
			String value = att.getAttribute("value");
			switch (att.getAttribute("type")) {
			case "integer":
				put(row, att.getAttribute("name"), Integer.valueOf(value));
				break;
			case "real":
				put(row, att.getAttribute("name"), Double.valueOf(value));
				break;
			case "boolean":
				put(row, att.getAttribute("name"), value.equals("1") || value.equalsIgnoreCase("true"));
				break;
			default:
				put(row, att.getAttribute("name"), value);
			}
		}
	}
}
