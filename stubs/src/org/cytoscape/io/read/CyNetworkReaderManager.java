// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.io.read;

import java.io.InputStream;

public interface CyNetworkReaderManager {
	/** The reader is chosen by the input name's extension; null when none reads it. */
	CyNetworkReader getReader(InputStream stream, String inputName);
}
