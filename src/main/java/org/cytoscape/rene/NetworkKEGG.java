package org.cytoscape.rene;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fetches a KEGG pathway as KGML from the KEGG REST service and turns each entry into a node map
 * and each relation into an edge map, with the keys Network.loadNetwork reads.
 */
public class NetworkKEGG {

	protected List<Map<String, String>> nodesList = new ArrayList<Map<String, String>>();
	protected List<Map<String, String>> edgesList = new ArrayList<Map<String, String>>();

	/**
	 * A failed fetch, or a document that is not KGML, throws IOException before any map is built.
	 */
	public NetworkKEGG(String CODE) throws IOException, XPathExpressionException {

		String url = "http://rest.kegg.jp/get/" + CODE + "/kgml";

		Document doc = getDocumentFromURL(url);
		XPath xpath = XPathFactory.newInstance().newXPath();

		// Relations name their endpoints by entry id, so each id is mapped to its entry's name.
		Map<String, String> idToName = new HashMap<String, String>();

		NodeList entries = (NodeList) xpath.evaluate("/pathway/entry", doc, XPathConstants.NODESET);
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			Map<String, String> riga = new HashMap<String, String>();
			// Absent attributes read as "", so no value is null.
			riga.put("KEGGID", entry.getAttribute("name"));
			riga.put("REACTOMEID", "");
			// e.g. "TP53, BCC7, LFS1": addNode keeps the first comma-separated token as the symbol.
			riga.put("GENESYMBOL", xpath.evaluate("graphics/@name", entry));
			riga.put("ALIAS", xpath.evaluate("graphics/@name", entry));
			riga.put("X", xpath.evaluate("graphics/@x", entry));
			riga.put("Y", xpath.evaluate("graphics/@y", entry));
			riga.put("SHAPE", xpath.evaluate("graphics/@type", entry));
			riga.put("TYPE", entry.getAttribute("type"));
			riga.put("ORIG_TYPE", entry.getAttribute("type"));

			// Only a group has components; their entry ids are joined by commas.
			String component = "";
			NodeList components = (NodeList) xpath.evaluate("component", entry, XPathConstants.NODESET);
			for (int j = 0; j < components.getLength(); j++) {
				component += (j > 0 ? "," : "") + ((Element) components.item(j)).getAttribute("id");
			}
			riga.put("COMPONENT", component);

			idToName.put(entry.getAttribute("id"), entry.getAttribute("name"));
			nodesList.add(riga);
		}

		NodeList relations = (NodeList) xpath.evaluate("/pathway/relation", doc, XPathConstants.NODESET);
		for (int i = 0; i < relations.getLength(); i++) {
			Element relation = (Element) relations.item(i);
			Map<String, String> riga = new HashMap<String, String>();
			riga.put("FROM", idToName.get(relation.getAttribute("entry1")));
			riga.put("TO", idToName.get(relation.getAttribute("entry2")));
			riga.put("TYPEREL", relation.getAttribute("type"));
			// Only the first subtype counts. Without one, ACTIVATION is left out and loadNetwork
			// types the edge UNDEFINED.
			String activation = xpath.evaluate("subtype[1]/@name", relation);
			if (activation.length() > 0)
				riga.put("ACTIVATION", activation);
			edgesList.add(riga);
		}
	}

	/**
	 * The KGML names a DTD on the KEGG site; it is not loaded, so parsing needs no second fetch.
	 */
	private Document getDocumentFromURL(String url) throws IOException {

		InputStream is = new URL(url).openConnection().getInputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(is);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		} finally {
			is.close();
		}
	}

	public List<Map<String, String>> getNodesList() {
		return nodesList;
	}

	public List<Map<String, String>> getEdgesList() {
		return edgesList;
	}
}
