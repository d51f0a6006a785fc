// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.model;

public interface CyNetworkManager {
	void addNetwork(CyNetwork network);
}
