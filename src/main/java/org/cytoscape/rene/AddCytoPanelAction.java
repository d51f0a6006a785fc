package org.cytoscape.rene;

import java.awt.event.ActionEvent;

import org.cytoscape.application.swing.AbstractCyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;

/**
 * Menu action under Apps that shows the west CytoPanel and brings this app's panel to the front.
 */
public class AddCytoPanelAction extends AbstractCyAction {
	private static final long serialVersionUID = 8252806967891823933L;
	private CySwingApplication desktopApp;
	private final CytoPanel cytoPanelWest;
	private MyCytoPanel myCytoPanel;
	
	/**
	 * Creates the menu action that shows the ReNE panel.
	 */
	public AddCytoPanelAction(CySwingApplication desktopApp, MyCytoPanel myCytoPanel) {
		
	  // The text of the menu item will be "ReNE".
		super("ReNE");
	
	  // We want this action to appear in App menu.
	setPreferredMenu("Apps");
	this.desktopApp=desktopApp;
	// Needed for making the cytopanel docked
	cytoPanelWest = this.desktopApp.getCytoPanel(CytoPanelName.WEST);
	this.myCytoPanel=myCytoPanel;
	
	}

	public void actionPerformed(ActionEvent e) {
		// If the state of the cytoPanelWest is HIDE, show it
		if (cytoPanelWest.getState() == CytoPanelState.HIDE) {
			cytoPanelWest.setState(CytoPanelState.DOCK);
		}

		// Select my panel
		int index = cytoPanelWest.indexOfComponent(myCytoPanel);

		// indexOfComponent gives -1 when the panel is not a tab of the west CytoPanel; then the
		// panel is only shown and nothing is selected.
		if (index == -1) {
			return;
		}
		cytoPanelWest.setSelectedIndex(index);
	       System.out.println("Cazzabubbolo2");
	}
}
