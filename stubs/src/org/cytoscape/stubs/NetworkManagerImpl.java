// Stand-in for the Cytoscape host's network manager and network naming.
package org.cytoscape.stubs;

import java.util.ArrayList;
import java.util.List;

import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.session.CyNetworkNaming;

public class NetworkManagerImpl implements CyNetworkManager, CyNetworkNaming {
	private final List<CyNetwork> networks = new ArrayList<CyNetwork>();

	public synchronized void addNetwork(CyNetwork network) {
		networks.add(network);
	}

	/** The title itself, or "title (2)", "title (3)"… when a managed network has that name. */
	public synchronized String getSuggestedNetworkTitle(String title) {
		String name = title;
		for (int i = 2; taken(name); i++)
			name = title + " (" + i + ")";
		return name;
	}

	private boolean taken(String name) {
		for (CyNetwork network : networks)
			if (name.equals(network.getRow(network).get(CyNetwork.NAME, String.class)))
				return true;
		return false;
	}
}
