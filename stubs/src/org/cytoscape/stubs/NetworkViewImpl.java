// Stand-in for the Cytoscape host's network view: a view per node and edge, kept in step with the network.
package org.cytoscape.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;

/** The views are matched to the network (under its lock) whenever they are asked for. */
public class NetworkViewImpl extends ViewImpl<CyNetwork> implements CyNetworkView {
	private final Map<CyNode, View<CyNode>> nodeViews = new LinkedHashMap<CyNode, View<CyNode>>();
	private final Map<CyEdge, View<CyEdge>> edgeViews = new LinkedHashMap<CyEdge, View<CyEdge>>();
	private final Desktop desktop;

	public NetworkViewImpl(CyNetwork network, Desktop desktop) {
		super(network);
		this.desktop = desktop;
	}

	public View<CyNode> getNodeView(CyNode node) {
		synchronized (getModel()) {
			sync();
			return nodeViews.get(node);
		}
	}

	public View<CyEdge> getEdgeView(CyEdge edge) {
		synchronized (getModel()) {
			sync();
			return edgeViews.get(edge);
		}
	}

	public Collection<View<CyNode>> getNodeViews() {
		synchronized (getModel()) {
			sync();
			return new ArrayList<View<CyNode>>(nodeViews.values());
		}
	}

	public Collection<View<CyEdge>> getEdgeViews() {
		synchronized (getModel()) {
			sync();
			return new ArrayList<View<CyEdge>>(edgeViews.values());
		}
	}

	/** Shows the view again in the desktop. */
	public void updateView() {
		desktop.refresh();
	}

	private void sync() {
		sync(nodeViews, getModel().getNodeList());
		sync(edgeViews, getModel().getEdgeList());
	}

	// drops the views of removed elements and adds views for new ones
	private static <S> void sync(Map<S, View<S>> views, List<S> present) {
		views.keySet().retainAll(new HashSet<S>(present));
		for (S element : present)
			if (!views.containsKey(element))
				views.put(element, new ViewImpl<S>(element));
	}
}
