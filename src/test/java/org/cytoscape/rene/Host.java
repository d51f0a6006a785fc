package org.cytoscape.rene;

import javax.swing.SwingUtilities;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.stubs.Launcher;
import org.cytoscape.work.TaskMonitor;

/**
 * The stand-in host shared by the tests: started once, the app network emptied for each test.
 */
final class Host {
	static Launcher launcher;
	static CyActivator app;
	/** The app network's name as the start set it. */
	static String startName;

	/** A monitor for tasks that a test runs itself. */
	static final TaskMonitor MONITOR = new TaskMonitor() {
		public void setTitle(String title) {
		}

		public void setStatusMessage(String message) {
		}

		public void setProgress(double progress) {
		}
	};

	static synchronized CyActivator start() throws Exception {
		if (launcher == null) {
			launcher = Launcher.start();
			app = launcher.activator;
			startName = get(app.myCyNet, "name");
		}
		idle();
		app.myCyNet.removeNodes(app.myCyNet.getNodeList());
		return app;
	}

	/** Waits for the window's events, the background tasks they start, and the refresh. */
	static void idle() throws Exception {
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeAndWait(() -> {
			});
			launcher.taskManager.waitForTasks();
		}
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	static CyNode node(String name) {
		for (CyNode node : app.myCyNet.getNodeList())
			if (name.equals(get(node, "name")))
				return node;
		return null;
	}

	static CyEdge edge(String source, String target) {
		for (CyEdge edge : app.myCyNet.getEdgeList())
			if (source.equals(get(edge.getSource(), "name")) && target.equals(get(edge.getTarget(), "name")))
				return edge;
		return null;
	}

	static String get(CyIdentifiable entry, String column) {
		return app.myCyNet.getRow(entry).get(column, String.class);
	}

	static int count(String column, String value) {
		return app.myNetwork.getNodesWithValue(column, value).size();
	}

	/** The panel the host put into its WEST CytoPanel. */
	static MyCytoPanel panel() {
		return (MyCytoPanel) launcher.desktop.west.tabs.getComponentAt(0);
	}

	static CyNetwork net() {
		return app.myCyNet;
	}
}
