// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.presentation.property;

import org.cytoscape.stubs.NamedValue;
import org.cytoscape.view.presentation.property.values.NodeShape;

public final class NodeShapeVisualProperty {
	public static final NodeShape RECTANGLE = new NamedValue("Rectangle");
	public static final NodeShape ROUND_RECTANGLE = new NamedValue("Round Rectangle");
	public static final NodeShape OCTAGON = new NamedValue("Octagon");
	public static final NodeShape DIAMOND = new NamedValue("Diamond");
	public static final NodeShape HEXAGON = new NamedValue("Hexagon");
	public static final NodeShape ELLIPSE = new NamedValue("Ellipse");
}
