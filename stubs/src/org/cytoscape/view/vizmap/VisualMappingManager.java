// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.vizmap;

import java.util.Set;

public interface VisualMappingManager {
	void addVisualStyle(VisualStyle style);

	Set<VisualStyle> getAllVisualStyles();
}
