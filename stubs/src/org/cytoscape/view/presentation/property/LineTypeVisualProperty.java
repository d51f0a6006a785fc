// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.presentation.property;

import org.cytoscape.stubs.NamedValue;
import org.cytoscape.view.presentation.property.values.LineType;

public final class LineTypeVisualProperty {
	public static final LineType SOLID = new NamedValue("Solid");
	public static final LineType LONG_DASH = new NamedValue("Long Dash");
	public static final LineType EQUAL_DASH = new NamedValue("Equal Dash");
	public static final LineType DOT = new NamedValue("Dots");
}
