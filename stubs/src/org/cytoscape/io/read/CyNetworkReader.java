// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.io.read;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.Task;

public interface CyNetworkReader extends Task {
	CyNetwork[] getNetworks();
}
