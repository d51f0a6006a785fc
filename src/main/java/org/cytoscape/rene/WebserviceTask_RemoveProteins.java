/*
 * Removes each given node from the network and reconnects its neighbours so that paths through it
 * survive. The node's tf or gene source inherits its outgoing edges, and miRNAs that targeted the
 * node now target that source. After all nodes are processed, duplicate edges are removed and the
 * view is restyled and laid out. Everything works on the network, helpers and style held by the
 * CyActivator passed in.
 */
package org.cytoscape.rene;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.w3c.dom.Document;

public class WebserviceTask_RemoveProteins extends AbstractTask {

	private String ORGANISM;
	private Set<CyNode> geneNodes;
	private CyActivator myActivator;
	protected Document document;
	protected String geneID;
	private String fullName;
	private String uniprotID;
	private String accessions;
	private String isoforms;
	private CyNetworkView myView;
	private VisualStyle visStyle;
	protected MyCytoPanel myCytoPanel;
	
    public WebserviceTask_RemoveProteins(
    		String ORGANISM, 
    		Set<CyNode> GENE_NODES, 
    		CyActivator CY_ACTIVATOR, 
    		CyNetworkView MYVIEW,
    		MyCytoPanel myCytoPanel
    	){
    		
    	this.geneNodes = GENE_NODES;
    	this.ORGANISM = ORGANISM;
    	this.myActivator = CY_ACTIVATOR;
    	this.myView = MYVIEW;
    	// The style is fetched once, at construction, and is reapplied in updateView.
    	this.visStyle = myActivator.myInterface.getVs();
    	this.myCytoPanel = myCytoPanel;
    	
    }
    
    /**
     * Applies the style, refreshes the view, runs the layout and refreshes again.
     * flushPayloadEvents runs between steps so that pending network and view events are delivered
     * before the next step uses them.
     */
    private void updateView(){
    	
    	visStyle.apply(myView);
		myActivator.eventHelper.flushPayloadEvents();
		myView.updateView();
		myActivator.eventHelper.flushPayloadEvents();
        // The layout runs as its own task through the activator's task manager.
        myActivator.taskManager.execute( myActivator.applyMyLayout.createTaskIterator(myView) );
		myActivator.eventHelper.flushPayloadEvents();
		myView.updateView();
		myActivator.eventHelper.flushPayloadEvents();
    	
    }
    
    public void run(TaskMonitor taskMonitor) throws Exception {
    
    	String geneSymbol;
    	taskMonitor.setTitle("Protein Removing...");
    	int i = 1;

    	for( CyNode gene : geneNodes ) {

    		//retrieve data for the gene node
    		geneSymbol = myActivator.myCyNet.getRow(gene).get("GENESYMBOL", String.class);
    		int size = geneNodes.size();
    		taskMonitor.setStatusMessage("Protein Removing - Gene: " 
    						+ geneSymbol 
    						+ "   - "
    						+ i
    						+ "/"
    						+ size
    					);
    		CyNode definitiveSourceNode = null;
    		
    		List<CyEdge> neighborIncomingEdges = myActivator.myCyNet.getAdjacentEdgeList(gene, CyEdge.Type.INCOMING);
    		boolean flagMirna = false;
    		// If several incoming sources are of type tf or gene, the last one in the edge list
    		// becomes the source.
    		for( CyEdge edge : neighborIncomingEdges ){
    			CyNode sourceNode = edge.getSource();
    			if ( myActivator.myCyNet.getRow( sourceNode ).get("TYPE", String.class).equals("tf")
    				|| myActivator.myCyNet.getRow( sourceNode ).get("TYPE", String.class).equals("gene") ){
    				definitiveSourceNode = sourceNode;
    			}
    		}

    		// For example, with G → P, M → P and P → T, where G is a gene, M a miRNA and P the
    		// node being removed, this pass adds M → G. The outgoing pass below adds G → T.
    		for( CyEdge edge : neighborIncomingEdges ){
    			CyNode sourceNode = edge.getSource();
    			if ( (	myActivator.myCyNet.getRow( sourceNode ).get("TYPE", String.class).equals("intronicMirna")
    					 || myActivator.myCyNet.getRow( sourceNode ).get("TYPE", String.class).equals("externalMirna")
    			) && (definitiveSourceNode != null) ){
    				// The old edge's ACTIVATION value is passed twice to the new edge.
    				String originalActivation = myActivator.myCyNet.getRow( edge ).get("ACTIVATION", String.class);
    				myActivator.myNetwork.addEdge(sourceNode, definitiveSourceNode, originalActivation, originalActivation, "");
    			}
    		}
    			
    		if(neighborIncomingEdges.size()>0){
    			// The incoming edges are removed only after both passes, because both passes read
    			// them.
    			myActivator.myCyNet.removeEdges(neighborIncomingEdges);
    		}
    		if (definitiveSourceNode != null){
    	    	System.out.println("ho appena rimosso la proteina del gene: " + myActivator.myCyNet.getRow( definitiveSourceNode ).get("GENESYMBOL", String.class) );		
    	    	System.out.println("\tVolevo rimuovere la proteina:" + geneSymbol );		
    		}
    		else{
    	    	System.out.println("Volevo rimuovere la proteina:" + geneSymbol );		
    	    	System.out.println("\tma il gene \u00e8 null" );		
    		}
    		
    		// Outgoing edges are rewired to start at the source found above, keeping each edge's
    		// ACTIVATION.
    		List<CyEdge> neighborEdges = myActivator.myCyNet.getAdjacentEdgeList(gene, CyEdge.Type.OUTGOING);
    		for(CyEdge edge: neighborEdges) {
	    		CyNode targetNode = edge.getTarget();
						String originalActivation = myActivator.myCyNet.getRow( edge ).get("ACTIVATION", String.class);
						myActivator.myNetwork.addEdge(definitiveSourceNode, targetNode, originalActivation, originalActivation, "");
	    	}
    		if(neighborEdges.size()>0){
    			myActivator.myCyNet.removeEdges(neighborEdges);
    		}
    		// The node is removed only after all its edges have been handled.
    		myActivator.myCyNet.removeNodes(Collections.singletonList(gene));
    		
			// i is incremented after the status message, so with 4 nodes the status shows 1/4
			// while progress becomes 0.25, then 0.5, 0.75 and 1.0.
			double perc = ((double)(i++))/((double)geneNodes.size());

			Thread.sleep(100);
	        taskMonitor.setProgress(perc);
    	}
    	Thread.sleep(1000);
    	// Runs after the loop, so duplicates created while rewiring different nodes are all
    	// present when it runs, for example two removed nodes that share a source and a target.
    	myActivator.myNetwork.removeDuppedEdges();
    	this.updateView();
    }
    
    
}
