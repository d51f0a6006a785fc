// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.application.swing;

import java.awt.Component;

public interface CytoPanel {
	CytoPanelState getState();

	void setState(CytoPanelState state);

	int indexOfComponent(Component component);

	void setSelectedIndex(int index);
}
