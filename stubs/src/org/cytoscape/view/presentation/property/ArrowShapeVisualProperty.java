// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.presentation.property;

import org.cytoscape.stubs.NamedValue;
import org.cytoscape.view.presentation.property.values.ArrowShape;

public final class ArrowShapeVisualProperty {
	public static final ArrowShape NONE = new NamedValue("None");
	public static final ArrowShape ARROW = new NamedValue("Arrow");
	public static final ArrowShape T = new NamedValue("T");
	public static final ArrowShape DIAMOND = new NamedValue("Diamond");
	public static final ArrowShape DELTA = new NamedValue("Delta");
	public static final ArrowShape CIRCLE = new NamedValue("Circle");
}
