/*
 * Runs a network reader chosen by the reader manager over a buffered stream and keeps the networks
 * it reads. getNetList returns null until run has completed.
 */
package org.cytoscape.rene;

import java.io.BufferedInputStream;

import org.cytoscape.io.read.CyNetworkReader;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class NetworkReactomeTask extends AbstractTask{
	protected BufferedInputStream myBis;
	protected CyActivator myActivator;

	private CyNetwork[] netList; 

	public NetworkReactomeTask(BufferedInputStream BIS, CyActivator myActivator) {
		this.myBis=BIS;
		this.myActivator=myActivator;
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		// Marks the stream's start with a read limit of 1025 bytes before the reader manager
		// receives it.
		myBis.mark((1024+1));

		// The stream is given the name "file.owl" when the manager is asked for a reader.
		final CyNetworkReader reader = myActivator.myCyNetReaderManager.getReader(myBis, "file.owl");

		reader.run(taskMonitor);		
		
		netList=reader.getNetworks();
		
		


	}

	public CyNetwork[] getNetList() {
		return netList;
	}

}
