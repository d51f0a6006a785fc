// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.presentation.property;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;

/**
 * Only constants with fixed defaults. In Cytoscape, BasicVisualLexicon is also a lexicon object
 * built around a root property, which can be instantiated and walked as a tree.
 */
public final class BasicVisualLexicon {
	public static final VisualProperty<Double> NODE_X_LOCATION = new VisualProperty<Double>("NODE_X_LOCATION", 0.0);
	public static final VisualProperty<Double> NODE_Y_LOCATION = new VisualProperty<Double>("NODE_Y_LOCATION", 0.0);
	public static final VisualProperty<String> NODE_LABEL = new VisualProperty<String>("NODE_LABEL", "");
	public static final VisualProperty<NodeShape> NODE_SHAPE = new VisualProperty<NodeShape>("NODE_SHAPE", NodeShapeVisualProperty.ELLIPSE);
	public static final VisualProperty<Paint> NODE_FILL_COLOR = new VisualProperty<Paint>("NODE_FILL_COLOR", new Color(137, 208, 245));
	public static final VisualProperty<String> EDGE_LABEL = new VisualProperty<String>("EDGE_LABEL", "");
	public static final VisualProperty<Double> EDGE_WIDTH = new VisualProperty<Double>("EDGE_WIDTH", 2.0);
	public static final VisualProperty<Paint> EDGE_STROKE_UNSELECTED_PAINT = new VisualProperty<Paint>("EDGE_STROKE_UNSELECTED_PAINT", new Color(64, 64, 64));
	public static final VisualProperty<ArrowShape> EDGE_TARGET_ARROW_SHAPE = new VisualProperty<ArrowShape>("EDGE_TARGET_ARROW_SHAPE", ArrowShapeVisualProperty.NONE);
	public static final VisualProperty<LineType> EDGE_LINE_TYPE = new VisualProperty<LineType>("EDGE_LINE_TYPE", LineTypeVisualProperty.SOLID);
}
