/*
 * Builds a visual style named "ReNE Style", calls seven protected hooks on it in a fixed order,
 * registers it with the mapping manager, applies it to the view and refreshes the view. Every hook
 * is empty here, so the style carries no mappings unless a subclass overrides the hooks, which can
 * use the stored factories. The hooks run inside the constructor, so a subclass's own fields are
 * not yet initialized when its overrides run.
 */
package org.cytoscape.rene;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.view.vizmap.VisualStyleFactory;

public class VisualInterface{

	VisualStyleFactory visualStyleFactoryServiceRef;
	VisualMappingFunctionFactory vmfFactoryC, vmfFactoryD, vmfFactoryP;
	VisualMappingManager vmmServiceRef;

	CyNetworkView myView;
	VisualStyle vs;
	
	public VisualInterface(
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
		// The style is created before the hooks are called because the hooks work on vs.
		vs=visualStyleFactoryServiceRef.createVisualStyle("ReNE Style");
		setNodeLabel();
		setNodeShape();
		setNodeColor();
		setEdgeLabel();
		setEdgeColor();
		setEdgeArrow();
		setEdgeLineType();
		// Registration and apply come after all the hooks, so whatever the hooks add is already in
		// the style when it reaches the view.
		this.vmmServiceRef.addVisualStyle(vs);
		vs.apply(this.myView);
		this.myView.updateView();

	}

	protected void setNodeLabel(){

	}

	protected void setNodeShape(){

	}

	protected void setNodeColor(){

	}

	protected void setEdgeLabel(){

	}

	protected void setEdgeColor(){
	}

	protected void setEdgeArrow(){

	}

	protected void setEdgeLineType(){

	}
}
