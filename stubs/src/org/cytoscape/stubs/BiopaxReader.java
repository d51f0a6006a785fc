// Stand-in for the host's BioPAX reader: BioPAX Level 2 in RDF/XML.
package org.cytoscape.stubs;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A node per physical entity (name, displayName, BIOPAX_TYPE, ID_<DB> per unification xref); an
 * edge from each LEFT to each RIGHT entity of a conversion (interaction: its class) and from each
 * CONTROLLER to each RIGHT entity of what it controls (interaction: its CONTROL-TYPE).
 */
class BiopaxReader extends NetworkReaderManagerImpl.Reader {
	static final String BP = "http://www.biopax.org/release/biopax-level2.owl#";
	static final String RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	static final List<String> ENTITIES = Arrays.asList("protein", "smallMolecule", "complex", "rna", "dna");

	private final Map<String, Element> byId = new HashMap<String, Element>();
	private final Map<Element, CyNode> nodes = new HashMap<Element, CyNode>();

	BiopaxReader(InputStream stream, CyNetworkFactory networkFactory) {
		super(stream, networkFactory);
	}

	void read(InputStream stream) throws Exception {
		NodeList list = parse(stream).getElementsByTagNameNS(BP, "*");
		List<Element> all = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			all.add(e);
			if (e.hasAttributeNS(RDF, "ID"))
				byId.put("#" + e.getAttributeNS(RDF, "ID"), e);
			if (e.hasAttributeNS(RDF, "about"))
				byId.put(e.getAttributeNS(RDF, "about"), e);
		}

		for (Element e : all) {
			if (!ENTITIES.contains(e.getLocalName()))
				continue;
			CyNode node = network.addNode();
			CyRow row = network.getRow(node);
			put(row, "name", e.hasAttributeNS(RDF, "ID") ? e.getAttributeNS(RDF, "ID") : e.getAttributeNS(RDF, "about"));
			String displayName = text(e, "SHORT-NAME");
			put(row, "displayName", displayName != null ? displayName : text(e, "NAME"));
			put(row, "BIOPAX_TYPE", e.getLocalName());
			for (Element xref : refs(e, "XREF"))
				if (xref.getLocalName().equals("unificationXref"))
					put(row, "ID_" + text(xref, "DB").toUpperCase(), text(xref, "ID"));
			nodes.put(e, node);
		}

		for (Element e : all) {
			edges(e, "LEFT", e, e.getLocalName());
			for (Element controlled : refs(e, "CONTROLLED"))
				edges(e, "CONTROLLER", controlled, text(e, "CONTROL-TYPE"));
		}
	}

	/** Edges from the entities of from's participants to the RIGHT entities of to. */
	private void edges(Element from, String property, Element to, String interaction) {
		for (CyNode source : entities(from, property))
			for (CyNode target : entities(to, "RIGHT"))
				put(network.getRow(network.addEdge(source, target, true)), "interaction", interaction);
	}

	/** The nodes of the PHYSICAL-ENTITY of each participant under property. */
	private List<CyNode> entities(Element e, String property) {
		List<CyNode> entities = new ArrayList<CyNode>();
		for (Element participant : refs(e, property))
			for (Element entity : refs(participant, "PHYSICAL-ENTITY"))
				if (nodes.containsKey(entity))
					entities.add(nodes.get(entity));
		return entities;
	}

	/** The values of a property: the element it refers to (rdf:resource) or the one it holds. */
	private List<Element> refs(Element e, String property) {
		List<Element> values = new ArrayList<Element>();
		for (Element p : children(e, property))
			if (!p.hasAttributeNS(RDF, "resource"))
				values.addAll(children(p, null));
			else if (byId.containsKey(p.getAttributeNS(RDF, "resource")))
				values.add(byId.get(p.getAttributeNS(RDF, "resource")));
		return values;
	}

	private static String text(Element e, String property) {
		List<Element> values = children(e, property);
		return values.isEmpty() ? null : values.get(0).getTextContent().trim();
	}

	/** Child elements named property (any when null). */
	private static List<Element> children(Element e, String property) {
		List<Element> children = new ArrayList<Element>();
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && (property == null || property.equals(c.getLocalName())))
				children.add((Element) c);
		return children;
	}
}
