// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.work;

public abstract class AbstractTask implements Task {
	protected volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}
}
