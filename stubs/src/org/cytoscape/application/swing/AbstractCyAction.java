// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.application.swing;

import javax.swing.AbstractAction;

public abstract class AbstractCyAction extends AbstractAction implements CyAction {
	private static final long serialVersionUID = 1L;
	private String preferredMenu;

	public AbstractCyAction(String name) {
		super(name);
	}

	public String getName() {
		return (String) getValue(NAME);
	}

	public void setPreferredMenu(String menu) {
		preferredMenu = menu;
	}

	public String getPreferredMenu() {
		return preferredMenu;
	}
}
