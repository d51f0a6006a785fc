// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.model;

/** A visual property: its id and the value a view shows when no mapping gives one. */
public final class VisualProperty<T> {
	private final String idString;
	private final T defaultValue;

	public VisualProperty(String idString, T defaultValue) {
		this.idString = idString;
		this.defaultValue = defaultValue;
	}

	public String getIdString() {
		return idString;
	}

	public T getDefault() {
		return defaultValue;
	}
}
