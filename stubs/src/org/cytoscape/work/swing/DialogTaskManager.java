// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.work.swing;

import javax.swing.JDialog;

import org.cytoscape.work.TaskManager;

public interface DialogTaskManager extends TaskManager<JDialog, java.awt.Window> {
}
