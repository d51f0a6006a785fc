// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.work;

public interface TaskMonitor {
	void setTitle(String title);

	void setStatusMessage(String message);

	void setProgress(double progress);
}
