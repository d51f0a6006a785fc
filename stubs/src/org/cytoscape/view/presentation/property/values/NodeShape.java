// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.presentation.property.values;

public interface NodeShape {
	String getDisplayName();
}
