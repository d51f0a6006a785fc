/*
 * Builds one Cytoscape visual style that styles nodes and edges from their table columns, and
 * registers it with the visual mapping manager. The constructor stores the factories and the
 * manager, then calls init, which creates the style, attaches the mappings one after another and
 * registers the finished style. Node labels come from NODELABEL and node shape and fill from TYPE.
 * Edge label comes from ACTIVATION, edge paint, arrow and line type from the edge's TYPE, and
 * width from ALL_EDGE. Nothing here applies the style to a view; getVs hands it out for that.
 */
package org.cytoscape.rene;

import java.awt.Color;
import java.awt.Paint;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.presentation.property.ArrowShapeVisualProperty;
import org.cytoscape.view.presentation.property.BasicVisualLexicon;
import org.cytoscape.view.presentation.property.LineTypeVisualProperty;
import org.cytoscape.view.presentation.property.NodeShapeVisualProperty;
import org.cytoscape.view.presentation.property.values.ArrowShape;
import org.cytoscape.view.presentation.property.values.LineType;
import org.cytoscape.view.presentation.property.values.NodeShape;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

public class VisualInterfaceKEGG {

	VisualStyleFactory visualStyleFactoryServiceRef;
	/**
	 * vmfFactoryD builds every discrete mapping below and vmfFactoryP every passthrough mapping;
	 * the casts in the set methods depend on that pairing.
	 */
	VisualMappingFunctionFactory vmfFactoryC;
	VisualMappingFunctionFactory vmfFactoryD;
	VisualMappingFunctionFactory vmfFactoryP;
	VisualMappingManager vmmServiceRef;
	CyNetworkViewFactory cyNetworkViewFactoryServiceRef;
	CyNetworkViewManager cyNetworkViewManagerServiceRef;
	CyNetworkView myView;
	CyNetwork myNet;
	/**
	 * Created in init; every set method writes into it, so it must exist before any of them runs.
	 */
	VisualStyle vs;

	/**
	 * Because init runs inside the constructor, the style is built and registered by the time the
	 * object exists.
	 */
	public VisualInterfaceKEGG(
			CyNetwork myNet,
			CyNetworkViewFactory cyNetworkViewFactoryServiceRef,
			CyNetworkViewManager cyNetworkViewManagerServiceRef,
			VisualStyleFactory visualStyleFactoryServiceRef,
			VisualMappingFunctionFactory vmfFactoryC,
			VisualMappingFunctionFactory vmfFactoryD,
			VisualMappingFunctionFactory vmfFactoryP,
			CyNetworkView myView,
			VisualMappingManager vmmServiceRef) {

		this.visualStyleFactoryServiceRef = visualStyleFactoryServiceRef;
		this.vmfFactoryC = vmfFactoryC;
		this.vmfFactoryD = vmfFactoryD;
		this.vmfFactoryP = vmfFactoryP;
		this.myView = myView;
		this.vmmServiceRef = vmmServiceRef;
		
		System.out.println("costruttore");
		init();
	}

	protected void init() {
		// Must come first: each set method below dereferences vs.
		vs = visualStyleFactoryServiceRef.createVisualStyle("Rene Visual Style");
		setNodeLabel();
		setNodeShape();
		setNodeColor();
		setEdgeLabel();
		setEdgeWidth();
		setEdgeColor();
		setEdgeArrow();
		setEdgeLineType();
		// Registration happens only after all eight mappings are attached, so the registered style
		// is complete.
		vmmServiceRef.addVisualStyle(vs);
		System.out.println("init");
	}
	
	protected void setNodeLabel(){
		String attrName = "NODELABEL";
		// Passthrough: a node's NODELABEL string is used as its label unchanged.
		PassthroughMapping pMapping = (PassthroughMapping) vmfFactoryP.createVisualMappingFunction(attrName, String.class, BasicVisualLexicon.NODE_LABEL);
		vs.addVisualMappingFunction(pMapping);
	}
	protected void setNodeShape(){
		// Keys must match TYPE exactly, so "Gene" does not hit "gene". A TYPE with no entry, such
		// as "compound", gets no mapped shape.
		DiscreteMapping<String, NodeShape> dMapping = (DiscreteMapping<String, NodeShape>) vmfFactoryD.createVisualMappingFunction("TYPE", String.class, BasicVisualLexicon.NODE_SHAPE);
		dMapping.putMapValue("gene", NodeShapeVisualProperty.ROUND_RECTANGLE);
		dMapping.putMapValue("protein", NodeShapeVisualProperty.OCTAGON);
		dMapping.putMapValue("intronicMirna", NodeShapeVisualProperty.DIAMOND);
		dMapping.putMapValue("externalMirna", NodeShapeVisualProperty.DIAMOND);
		dMapping.putMapValue("tf", NodeShapeVisualProperty.HEXAGON);
		dMapping.putMapValue("UNDEFINED", NodeShapeVisualProperty.RECTANGLE);
		vs.addVisualMappingFunction(dMapping);
	}
	protected void setNodeColor(){
		// The keys differ from the shape mapping: "compound" has a fill but no shape entry, and
		// "protein" has a shape but no fill entry.
		DiscreteMapping<String, Paint> dMapping = (DiscreteMapping<String, Paint>) vmfFactoryD.createVisualMappingFunction("TYPE", String.class, BasicVisualLexicon.NODE_FILL_COLOR);
		dMapping.putMapValue("gene", new Color(92,204,204));
		dMapping.putMapValue("compound", new Color(64,64,64));
		dMapping.putMapValue("intronicMirna", new Color(103,230,103));
		dMapping.putMapValue("externalMirna", new Color(103,230,103));
		dMapping.putMapValue("tf", new Color(60,60,203));
		// "UNDEFINED" is an ordinary key, so it applies only to rows whose TYPE holds that exact
		// text, not to empty or missing values.
		dMapping.putMapValue("UNDEFINED", new Color(50,50,50));
		vs.addVisualMappingFunction(dMapping);
	}
	protected void setEdgeLabel(){
		String attrName = "ACTIVATION";
		// Passthrough: the edge's ACTIVATION text is drawn as its label.
		PassthroughMapping pMapping = (PassthroughMapping) vmfFactoryP.createVisualMappingFunction(attrName, String.class, BasicVisualLexicon.EDGE_LABEL);
		vs.addVisualMappingFunction(pMapping);
	}
	protected void setEdgeColor(){
		// Paints are grouped by effect. activation, phosphorylation and tf-up-regulation are
		// green, while inhibition, mirnatarget and tf-down-regulation are red.
		DiscreteMapping<String, Paint> dMapping = (DiscreteMapping<String, Paint>) vmfFactoryD.createVisualMappingFunction("TYPE", String.class, BasicVisualLexicon.EDGE_STROKE_UNSELECTED_PAINT);
		dMapping.putMapValue("activation", new Color(0,255,0));
		dMapping.putMapValue("inhibition", new Color(255,0,0));
		dMapping.putMapValue("phosphorylation", new Color(0,255,0));
		dMapping.putMapValue("translation", new Color(20, 20, 20));
		dMapping.putMapValue("mirnatarget", new Color(255,0,0));
		dMapping.putMapValue("co-transcription", new Color(20, 20, 20));
		dMapping.putMapValue("tf-regulation", new Color(0, 0, 200));
		dMapping.putMapValue("tf-up-regulation", new Color(0,255,0));
		dMapping.putMapValue("tf-down-regulation", new Color(255,0,0));
		dMapping.putMapValue("UNDEFINED", new Color(50,50,50));
		vs.addVisualMappingFunction(dMapping);
	}
	protected void setEdgeArrow(){
		// The shape is drawn at the target end. The inhibiting types (inhibition, mirnatarget,
		// tf-down-regulation) get a T bar.
		DiscreteMapping<String, ArrowShape> dMapping = (DiscreteMapping<String, ArrowShape>) vmfFactoryD.createVisualMappingFunction("TYPE", String.class, BasicVisualLexicon.EDGE_TARGET_ARROW_SHAPE);
		dMapping.putMapValue("activation", ArrowShapeVisualProperty.ARROW);
		dMapping.putMapValue("inhibition", ArrowShapeVisualProperty.T);
		dMapping.putMapValue("phosphorylation", ArrowShapeVisualProperty.DIAMOND);
		dMapping.putMapValue("translation", ArrowShapeVisualProperty.DELTA);
		dMapping.putMapValue("co-transcription", ArrowShapeVisualProperty.DELTA);
		dMapping.putMapValue("mirnatarget", ArrowShapeVisualProperty.T);
		dMapping.putMapValue("tf-regulation", ArrowShapeVisualProperty.ARROW);
		dMapping.putMapValue("tf-up-regulation", ArrowShapeVisualProperty.ARROW);
		dMapping.putMapValue("tf-down-regulation", ArrowShapeVisualProperty.T);
		dMapping.putMapValue("UNDEFINED", ArrowShapeVisualProperty.CIRCLE);
		vs.addVisualMappingFunction(dMapping);
	}
	protected void setEdgeLineType(){
		// co-transcription has a paint and an arrow above but no line-type entry here.
		DiscreteMapping<String, LineType> dMapping = (DiscreteMapping<String, LineType>) vmfFactoryD.createVisualMappingFunction("TYPE", String.class, BasicVisualLexicon.EDGE_LINE_TYPE);
		dMapping.putMapValue("activation", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("inhibition", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("phosphorylation", LineTypeVisualProperty.LONG_DASH);
		dMapping.putMapValue("translation", LineTypeVisualProperty.EQUAL_DASH);
		dMapping.putMapValue("mirnatarget", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("tf-regulation", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("tf-up-regulation", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("tf-down-regulation", LineTypeVisualProperty.SOLID);
		dMapping.putMapValue("UNDEFINED", LineTypeVisualProperty.DOT);
		vs.addVisualMappingFunction(dMapping);
	}
	protected void setEdgeWidth(){
		// Only an ALL_EDGE value of exactly "1" maps to width 3.0; any other value or an empty
		// cell gets no mapped width.
		DiscreteMapping<String, Double> dMapping = (DiscreteMapping<String, Double>) vmfFactoryD.createVisualMappingFunction("ALL_EDGE", String.class, BasicVisualLexicon.EDGE_WIDTH);
		dMapping.putMapValue("1", Double.valueOf(3));
		vs.addVisualMappingFunction(dMapping);
	}
	
	/**
	 * Returns the same instance registered in init, so changes made through it affect the
	 * registered style.
	 */
	public VisualStyle getVs() {
		return vs;
	}
	
}
