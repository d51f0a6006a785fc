// Stand-in for the Cytoscape host's visual style and visual mapping manager.
package org.cytoscape.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.View;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyle;

/** A style records its mappings; apply gives each node and edge view its mapped values. */
public class StyleImpl implements VisualStyle {
	private final String title;
	private final List<VisualMappingFunction<?, ?>> mappings = new ArrayList<VisualMappingFunction<?, ?>>();

	public StyleImpl(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public synchronized void addVisualMappingFunction(VisualMappingFunction<?, ?> mapping) {
		mappings.add(mapping);
	}

	/** A NODE_ property maps the node views, any other the edge views; an unmapped value gives the default. */
	public synchronized void apply(CyNetworkView view) {
		CyNetwork network = view.getModel();
		for (VisualMappingFunction<?, ?> mapping : mappings) {
			Collection<? extends View<? extends CyIdentifiable>> views;
			if (mapping.getVisualProperty().getIdString().startsWith("NODE_"))
				views = view.getNodeViews();
			else
				views = view.getEdgeViews();
			for (View<? extends CyIdentifiable> element : views)
				put(element, mapping, network.getRow(element.getModel()));
		}
	}

	private static <V> void put(View<?> view, VisualMappingFunction<?, V> mapping, CyRow row) {
		// the row is gone when a task removed the element meanwhile
		view.setVisualProperty(mapping.getVisualProperty(), row == null ? null : mapping.getMappedValue(row));
	}

	/** The visual mapping manager: the styles added. */
	public static class Manager implements VisualMappingManager {
		private final Set<VisualStyle> styles = new LinkedHashSet<VisualStyle>();

		public synchronized void addVisualStyle(VisualStyle style) {
			styles.add(style);
		}

		public synchronized Set<VisualStyle> getAllVisualStyles() {
			return new LinkedHashSet<VisualStyle>(styles);
		}
	}
}
