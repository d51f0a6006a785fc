// Part of the stand-in host: a named shape or line value, as the host's renderer would draw it.
package org.cytoscape.stubs;

import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;

public final class NamedValue implements NodeShape, ArrowShape, LineType {
	private final String displayName;

	public NamedValue(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String toString() {
		return displayName;
	}
}
