// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.view.model;

public interface View<S> {
	S getModel();

	<T> T getVisualProperty(VisualProperty<T> vp);

	<T, V extends T> void setVisualProperty(VisualProperty<? extends T> vp, V value);
}
