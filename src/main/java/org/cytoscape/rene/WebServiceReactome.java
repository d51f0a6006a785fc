package org.cytoscape.rene;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fetches the Reactome front page pathways of a species and turns each pathway element into a
 * map with "code" (its dbId) and "description" (its displayName).
 */
public class WebServiceReactome {

	protected List<Map<String, String>> listReactomePathways = new ArrayList<Map<String, String>>();

	public List<Map<String, String>> getListReactomePathways(String ORGANISM) {

		// ORGANISM is the NCBI name, e.g. "Homo+sapiens".
		String url = "http://reactomews.oicr.on.ca:8080/ReactomeRESTfulAPI/RESTfulWS/frontPageItems/" + ORGANISM;

		Document doc = getDocumentFromURL(url);

		parsePathwayList(doc);

		return listReactomePathways;
	}

	private void parsePathwayList(Document DOC) {
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			NodeList pathways = (NodeList) xpath.evaluate("//pathway", DOC, XPathConstants.NODESET);
			for (int i = 0; i < pathways.getLength(); i++) {
				Map<String, String> riga = new HashMap<String, String>();
				riga.put("code", xpath.evaluate("dbId", pathways.item(i)).trim());
				riga.put("description", xpath.evaluate("displayName", pathways.item(i)).trim());
				listReactomePathways.add(riga);
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the document cannot be read; the exception is only printed.
	 */
	private Document getDocumentFromURL(String url) {

		Document doc = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conn.getInputStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		return doc;
	}

}
