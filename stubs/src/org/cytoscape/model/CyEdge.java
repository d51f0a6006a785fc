// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.model;

public interface CyEdge extends CyIdentifiable {
	enum Type { INCOMING, OUTGOING, ANY }

	CyNode getSource();

	CyNode getTarget();

	boolean isDirected();
}
