package org.cytoscape.rene;

import org.cytoscape.task.NetworkViewTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;

/**
 * Lays a view out with the host's default layout. Registered as a NetworkViewTaskFactory, and run
 * by the panel and the tasks after each change.
 */
public class MyLayoutTask implements NetworkViewTaskFactory {
	private CyLayoutAlgorithmManager layoutManager;

	public MyLayoutTask(CyLayoutAlgorithmManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public TaskIterator createTaskIterator(CyNetworkView networkView) {
		CyLayoutAlgorithm layout = layoutManager.getDefaultLayout();
		return layout.createTaskIterator(networkView, layout.getDefaultLayoutContext(), CyLayoutAlgorithm.ALL_NODE_VIEWS, null);
	}
}
