// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.task;

import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.TaskIterator;

public interface NetworkViewTaskFactory {
	TaskIterator createTaskIterator(CyNetworkView networkView);
}
