/*
 * Checks whether eight web service hosts answer a system ping, then shows each result as a "1" or
 * "0" label in a Swing panel. The constructor stores the service URLs and the panel. run pings the
 * hosts in a fixed order, filling tests at indices 0 to 7, and then calls panelModify, which reads
 * tests. panelModify therefore shows real results only after the pings in run, since every entry
 * starts false.
 */
package org.cytoscape.rene;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class WebserviceTask_CheckAliveConnection extends AbstractTask {

	String urlUniprot;
	String urlNCBI;
	String urlEutils;
	String urlTarHUB;
	String urlTargetMine;
	String urlUCSC;
	String urlKEGG;
	String urlREACTOME;
	JPanel myPanel;
	/**
	 * Index to service: 0 NCBI, 1 Eutils, 2 UCSC, 3 Uniprot, 4 TarHUB, 5 TargetMine, 6 KEGG, 7
	 * Reactome.
	 */
	boolean[] tests = new boolean[8];

	public WebserviceTask_CheckAliveConnection(JPanel PANEL) {

		urlUniprot = "http://www.uniprot.org/uniprot/?query=database%3A%28type%3Ageneid+1234%29+AND+organism%3A9606&sort=score&format=xml";
		urlNCBI = "http://www.ncbi.nlm.nih.gov/gene?term=1234&report=xml&format=text";
		urlEutils = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/esearch.fcgi?db=gene&term=bcl2[Gene%20Name]+AND+Homo+sapiens[Organism])+AND+bcl2[Preferred%20Symbol]";
		urlTarHUB = "http://app1.bioinformatics.mdanderson.org/tarhub/_design/basic/_view/by_matureMIRcount?startkey=[%22rno-mir-139%22,1]&endkey=[%22rno-mir-139%22,{}]";
		urlTargetMine = "http://targetmine.nibio.go.jp/targetmine/service/query/results?start=0&query=%3Cquery+model%3D%22genomic%22+view%3D%22Gene.proteinDNAInteractions.interactWith.ncbiGeneId+Gene.proteinDNAInteractions.interactWith.symbol+Gene.proteinDNAInteractions.interactWith.name+Gene.ncbiGeneId+Gene.symbol+Gene.name+Gene.proteinDNAInteractions.dataSets.name%22+sortOrder%3D%22Gene.ncbiGeneId+ASC%22+constraintLogic%3D%22A+and+B%22+name%3D%22Gene_TFSource%22+%3E%3Cconstraint+path%3D%22Gene.proteinDNAInteractions.role%22+op%3D%22!%3D%22+value%3D%22source%22+code%3D%22B%22+%2F%3E%3Cconstraint+path%3D%22Gene%22+op%3D%22LOOKUP%22+value%3D%22bcl2%22+extraValue%3D%229606%22+code%3D%22A%22+%2F%3E%3C%2Fquery%3E&columnheaders=1";
		urlUCSC = "http://genome-euro.ucsc.edu/cgi-bin/hgTables?hgsid=196453092&hgta_printCustomTrackHeaders=on&boolshad.hgta_printCustomTrackHeaders=0&hgta_ctName=tb_wgRna&hgta_ctDesc=table+browser+query+on+wgRna&hgta_ctVis=full&hgta_ctUrl=&fbQual=whole&fbUpBases=200&fbDownBases=200&hgta_doGetBed=get+BED";
		// ping uses only the host part, so the paths and queries in these URLs do not affect the
		// check.
		urlKEGG = "http://rest.kegg.jp/list/pathway/";
		urlREACTOME = "http://reactomews.oicr.on.ca:8080/ReactomeRESTfulAPI/RESTfulWS/biopaxExporter/Level2/4839726";
		myPanel = PANEL;

		// Prints the initial state, which is all false because run has not yet filled the array.
		for (int i=0; i<tests.length; i++){
			System.out.println("Valore EX "+i+": = "+tests[i]);
		}

	}

	public boolean ping(String host) 
	{
		boolean isReachable = false;
		try 
		{
			// one packet to the URL's host
			ProcessBuilder processBuilder = new ProcessBuilder("ping", "-c", "1", new URL(host).getHost());
			Process proc = processBuilder.start();
			// Blocks until ping exits, so run takes as long as all eight pings added together.
			int exitValue = proc.waitFor();
			System.out.println("Exit Value:"+ exitValue);
			// its output is not read: the pipes are closed
			proc.getInputStream().close();
			proc.getErrorStream().close();
			proc.getOutputStream().close();
			
			// Only exit status 0, which ping returns on a reply, counts as reachable.
			if(exitValue == 0)
			{
				isReachable = true; 
			}
		} 
		catch (IOException e1) 
		{
			System.out.println(e1.getMessage());
			e1.printStackTrace();
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
		return isReachable;
	}

    /**
     * The pings run one after another on the task's thread, and the panel is updated only once all
     * of them have finished.
     */
    public void run(TaskMonitor taskMonitor) throws Exception {

		// -- NCBI
		tests[0] = ping( urlNCBI );
		
		// -- Eutils
		tests[1] = ping( urlEutils );

		// -- UCSC
		tests[2] = ping( urlUCSC );
		
		// -- Uniprot
		tests[3] = ping( urlUniprot );

		// -- TARHUB
		tests[4] = ping( urlTarHUB );

		// -- Targetmine
		tests[5] = ping( urlTargetMine );

		// -- KEGG
		tests[6] = ping( urlKEGG );

		// -- REACTOME
		tests[7] = ping( urlREACTOME );
		
		for (int i=0; i<tests.length; i++){
			System.out.println("Valore "+i+": = "+tests[i]);
		}
		
		panelModify();

    }
    
	/**
	 * getComponents returns an array taken before any change. Each label that is removed is
	 * re-added at the same index i, so the array positions keep matching the panel's.
	 */
	void panelModify(){

    	Component[] components = myPanel.getComponents();
    	
    	for (int i=0; i<components.length; i++){
    		Component component = components[i];
    		// Fresh labels for each swap: one label added twice would leave its first place.
    		JLabel Label_0 = new JLabel("0");
    		JLabel Label_1 = new JLabel("1");
    		// Components without a name are left as they are.
    		if (component.getName()!=null){
	    		if (component.getName().equals("lab1")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			// lab1 combines two services: it shows "1" only when both NCBI and Eutils
	    			// answered.
	    			if( tests[0] && tests[1] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				// The new label takes over the old name, so a later call finds and replaces it
    				// again.
    				Label.setName("lab1");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab2")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			// From here on, each label labN reads tests[N], so lab2 shows UCSC and lab7
	    			// shows Reactome.
	    			if( tests[2] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab2");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab3")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			if( tests[3] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab3");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab4")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			if( tests[4] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab4");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab5")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			if( tests[5] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab5");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab6")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			if( tests[6] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab6");
    				myPanel.add( Label, i );
	    		}
	    		if (component.getName().equals("lab7")){
	    			myPanel.remove( component );
	    			JLabel Label = null;
	    			if( tests[7] ){
	    				Label = Label_1;
	    			}
	    			else{
	    				Label = Label_0;
	    			}
    				Label.setName("lab7");
    				myPanel.add( Label, i );
	    		}
    		}
    	}
		// validate lays out the panel again after the removals and additions, and repaint draws
		// the new labels.
		myPanel.validate();
		myPanel.repaint();
		
	}

}
