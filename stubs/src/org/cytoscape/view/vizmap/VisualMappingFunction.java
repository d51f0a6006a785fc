// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.vizmap;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;

public interface VisualMappingFunction<K, V> {
	String getMappingColumnName();

	VisualProperty<V> getVisualProperty();

	/** The value the row maps to; null when it maps to none. */
	V getMappedValue(CyRow row);
}
