// Stand-in for the Cytoscape host's network model: nodes, edges and their default tables, in memory.
package org.cytoscape.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/**
 * Its methods lock the network (then a table, never the other way), so the desktop reads it while
 * tasks change it. Lists handed out are copies.
 */
public class NetworkImpl implements CyNetwork {
	// one counter for networks, nodes and edges
	private static final AtomicLong lastSUID = new AtomicLong();

	private final Long suid = lastSUID.incrementAndGet();
	private final Map<Long, CyNode> nodes = new LinkedHashMap<Long, CyNode>();
	private final Map<Long, CyEdge> edges = new LinkedHashMap<Long, CyEdge>();
	private final TableImpl nodeTable = new TableImpl(), edgeTable = new TableImpl(), networkTable = new TableImpl();

	public NetworkImpl() {
		nodeTable.createColumn(SELECTED, Boolean.class, false);
		edgeTable.createColumn(SELECTED, Boolean.class, false);
		networkTable.addRow(suid);
	}

	public Long getSUID() {
		return suid;
	}

	/**
	 * No node or edge that is added or removed fires an event here, unlike the host's network,
	 * which posts added and removed events through its event helper.
	 */
	public synchronized CyNode addNode() {
		Node node = new Node();
		nodes.put(node.suid, node);
		nodeTable.addRow(node.suid);
		return node;
	}

	/**
	 * Source and target are not checked for membership; the host's network rejects an edge whose
	 * node is not in it with an IllegalArgumentException.
	 */
	public synchronized CyEdge addEdge(CyNode source, CyNode target, boolean directed) {
		Edge edge = new Edge(source, target, directed);
		edges.put(edge.suid, edge);
		edgeTable.addRow(edge.suid);
		return edge;
	}

	public synchronized CyNode getNode(long suid) {
		return nodes.get(suid);
	}

	public synchronized CyEdge getEdge(long suid) {
		return edges.get(suid);
	}

	public synchronized List<CyNode> getNodeList() {
		return new ArrayList<CyNode>(nodes.values());
	}

	public synchronized List<CyEdge> getEdgeList() {
		return new ArrayList<CyEdge>(edges.values());
	}

	/** INCOMING: edges ending at the node, OUTGOING: edges leaving it, ANY: both (a self loop once). */
	public synchronized List<CyEdge> getAdjacentEdgeList(CyNode node, CyEdge.Type type) {
		List<CyEdge> found = new ArrayList<CyEdge>();
		for (CyEdge edge : edges.values())
			if ((type != CyEdge.Type.INCOMING && edge.getSource() == node) || (type != CyEdge.Type.OUTGOING && edge.getTarget() == node))
				found.add(edge);
		return found;
	}

	/** Removes the nodes with their edges and rows. */
	public synchronized boolean removeNodes(Collection<CyNode> gone) {
		boolean changed = false;
		for (CyNode node : gone) {
			if (nodes.remove(node.getSUID()) == null)
				continue;
			removeEdges(getAdjacentEdgeList(node, CyEdge.Type.ANY));
			nodeTable.removeRow(node.getSUID());
			changed = true;
		}
		return changed;
	}

	public synchronized boolean removeEdges(Collection<CyEdge> gone) {
		boolean changed = false;
		for (CyEdge edge : gone)
			if (edges.remove(edge.getSUID()) != null) {
				edgeTable.removeRow(edge.getSUID());
				changed = true;
			}
		return changed;
	}

	public CyTable getDefaultNodeTable() {
		return nodeTable;
	}

	public CyTable getDefaultEdgeTable() {
		return edgeTable;
	}

	public CyRow getRow(CyIdentifiable entry) {
		TableImpl table = entry == this ? networkTable : entry instanceof CyNode ? nodeTable : edgeTable;
		return table.getRow(entry.getSUID());
	}

	private static final class Node implements CyNode {
		final Long suid = lastSUID.incrementAndGet();

		public Long getSUID() {
			return suid;
		}

		public String toString() {
			return "node " + suid;
		}
	}

	private static final class Edge implements CyEdge {
		final Long suid = lastSUID.incrementAndGet();
		final CyNode source, target;
		final boolean directed;

		Edge(CyNode source, CyNode target, boolean directed) {
			this.source = source;
			this.target = target;
			this.directed = directed;
		}

		public Long getSUID() {
			return suid;
		}

		public CyNode getSource() {
			return source;
		}

		public CyNode getTarget() {
			return target;
		}

		public boolean isDirected() {
			return directed;
		}

		public String toString() {
			return "edge " + suid;
		}
	}
}
