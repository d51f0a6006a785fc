// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.view.model.CyNetworkView;

public interface VisualStyle {
	String getTitle();

	void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping);

	/** Gives each node and edge view its mapped values. */
	void apply(CyNetworkView networkView);
}
