// Stand-in for the Cytoscape host's view of a node, an edge or a network: the visual property values set on it.
package org.cytoscape.stubs;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.view.model.View;
import org.cytoscape.view.model.VisualProperty;

public class ViewImpl<S> implements View<S> {
	private final S model;
	private final Map<VisualProperty<?>, Object> values = new HashMap<VisualProperty<?>, Object>();

	public ViewImpl(S model) {
		this.model = model;
	}

	public S getModel() {
		return model;
	}

	/** The value set, else the property's default. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T getVisualProperty(VisualProperty<T> vp) {
		Object value = values.get(vp);
		return value == null ? vp.getDefault() : (T) value;
	}

	/** A null value gives the property back its default. */
	public synchronized <T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value) {
		values.put(vp, value);
	}
}
