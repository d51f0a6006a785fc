// Stand-in for the Cytoscape desktop: one window with the menus, the WEST CytoPanel and the current network view as tables.
package org.cytoscape.stubs;

import static org.cytoscape.view.presentation.property.BasicVisualLexicon.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanel;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.application.swing.CytoPanelName;
import org.cytoscape.application.swing.CytoPanelState;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.model.View;

/** Also the event helper and the network view manager: both show the current view again. */
public class Desktop implements CySwingApplication, CyEventHelper, CyNetworkViewManager {
	public final JFrame frame = new JFrame("Cytoscape (stand-in)");
	public final JMenu appsMenu;
	public final West west = new West();
	/** The current view's nodes and edges, with the values its style gave them, and each node's selected state. */
	public final DefaultTableModel nodeRows = new DefaultTableModel(new String[] { "name", "TYPE", "label", "shape", "fill", "x", "y", "selected" }, 0);
	public final DefaultTableModel edgeRows = new DefaultTableModel(new String[] { "source", "target", "TYPE", "label", "colour", "arrow", "line", "width" }, 0);
	public final JLabel networkLabel = new JLabel("no network view");
	private final AtomicBoolean refreshQueued = new AtomicBoolean();
	private volatile CyNetworkView view;

	public Desktop() {
		frame.setJMenuBar(new JMenuBar());
		appsMenu = menu("Apps");
		JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(new JTable(nodeRows)), new JScrollPane(new JTable(edgeRows)));
		tables.setResizeWeight(0.5);
		JPanel center = new JPanel(new BorderLayout());
		center.add(networkLabel, BorderLayout.NORTH);
		center.add(tables);
		frame.add(west.tabs, BorderLayout.WEST);
		frame.add(center);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1200, 800);
	}

	public void show() {
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/** The menu bar's menu of that name, added when missing. */
	public JMenu menu(String name) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(name))
				return bar.getMenu(i);
		return bar.add(new JMenu(name));
	}

	/** Puts the action into its preferred menu. */
	public void addAction(CyAction action) {
		menu(action.getPreferredMenu()).add(new JMenuItem(action));
	}

	public CytoPanel getCytoPanel(CytoPanelName name) {
		return west;
	}

	public CyNetworkView getCurrentView() {
		return view;
	}

	/** Makes the view the current one. */
	public void addNetworkView(CyNetworkView view) {
		this.view = view;
		refresh();
	}

	public void flushPayloadEvents() {
		refresh();
	}

	/** Shows the current view again, on the event thread; calls made while one is queued share it. */
	public void refresh() {
		if (refreshQueued.compareAndSet(false, true))
			SwingUtilities.invokeLater(() -> {
				refreshQueued.set(false);
				fill();
			});
	}

	private void fill() {
		nodeRows.setRowCount(0);
		edgeRows.setRowCount(0);
		CyNetworkView view = this.view;
		if (view == null)
			return;
		CyNetwork network = view.getModel();
		// one consistent picture while a task changes the network
		synchronized (network) {
			for (View<CyNode> node : view.getNodeViews()) {
				CyRow row = network.getRow(node.getModel());
				nodeRows.addRow(new Object[] { row.get(CyNetwork.NAME, String.class), row.get("TYPE", Object.class),
						node.getVisualProperty(NODE_LABEL), node.getVisualProperty(NODE_SHAPE), text(node.getVisualProperty(NODE_FILL_COLOR)),
						node.getVisualProperty(NODE_X_LOCATION), node.getVisualProperty(NODE_Y_LOCATION), row.get(CyNetwork.SELECTED, Boolean.class) });
			}
			for (View<CyEdge> edge : view.getEdgeViews()) {
				CyEdge model = edge.getModel();
				edgeRows.addRow(new Object[] { name(network, model.getSource()), name(network, model.getTarget()),
						network.getRow(model).get("TYPE", Object.class), edge.getVisualProperty(EDGE_LABEL),
						text(edge.getVisualProperty(EDGE_STROKE_UNSELECTED_PAINT)), edge.getVisualProperty(EDGE_TARGET_ARROW_SHAPE),
						edge.getVisualProperty(EDGE_LINE_TYPE), edge.getVisualProperty(EDGE_WIDTH) });
			}
			networkLabel.setText(network.getRow(network).get(CyNetwork.NAME, String.class) + ": " + nodeRows.getRowCount() + " nodes, " + edgeRows.getRowCount() + " edges");
		}
	}

	private static String name(CyNetwork network, CyNode node) {
		return network.getRow(node).get(CyNetwork.NAME, String.class);
	}

	// colours as hex strings
	private static Object text(Object value) {
		return value instanceof Color ? String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF) : value;
	}

	/** The WEST CytoPanel: the registered panels as tabs; HIDE hides it, DOCK shows it. */
	public final class West implements CytoPanel {
		public final JTabbedPane tabs = new JTabbedPane();

		West() {
			tabs.setVisible(false);
		}

		public CytoPanelState getState() {
			return tabs.isVisible() ? CytoPanelState.DOCK : CytoPanelState.HIDE;
		}

		public void setState(CytoPanelState state) {
			tabs.setVisible(state == CytoPanelState.DOCK);
			frame.revalidate();
		}

		public int indexOfComponent(Component component) {
			return tabs.indexOfComponent(component);
		}

		public void setSelectedIndex(int index) {
			tabs.setSelectedIndex(index);
		}

		/** Adds the panel as a tab by its title. */
		public void add(CytoPanelComponent panel) {
			tabs.addTab(panel.getTitle(), panel.getComponent());
		}
	}
}
