// Stand-in for the Cytoscape host's default layout: the node views on a square grid.
package org.cytoscape.stubs;

import static org.cytoscape.view.presentation.property.BasicVisualLexicon.NODE_X_LOCATION;
import static org.cytoscape.view.presentation.property.BasicVisualLexicon.NODE_Y_LOCATION;

import java.util.Collection;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskIterator;
import org.cytoscape.work.TaskMonitor;

public class GridLayout implements CyLayoutAlgorithm {
	static final double SPACING = 80;

	/** The grid has no settings. */
	public Object getDefaultLayoutContext() {
		return null;
	}

	/**
	 * The context and attribute arguments are ignored and the spacing stays at SPACING, whereas
	 * the host's grid layout reads its spacing from its layout context.
	 */
	public TaskIterator createTaskIterator(final CyNetworkView view, Object context, final Set<View<CyNode>> nodes, String attribute) {
		return new TaskIterator(new AbstractTask() {
			public void run(TaskMonitor monitor) {
				monitor.setTitle("Grid Layout");
				Collection<View<CyNode>> views = nodes == ALL_NODE_VIEWS ? view.getNodeViews() : nodes;
				int columns = (int) Math.ceil(Math.sqrt(views.size())), i = 0;
				for (View<CyNode> node : views) {
					node.setVisualProperty(NODE_X_LOCATION, (i % columns) * SPACING);
					node.setVisualProperty(NODE_Y_LOCATION, (i / columns) * SPACING);
					i++;
				}
				view.updateView();
			}
		});
	}
}
