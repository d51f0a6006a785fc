/*
 * Runs as a Cytoscape task that fetches, for every organism UtilOrganism lists, its KEGG and
 * Reactome pathway lists through the web service wrappers, posting progress to the TaskMonitor.
 * Each organism adds one single-entry map, keyed by its name, to each of two lists in the same
 * order. These lists are what GuiSelectorTab takes as input.
 */
package org.cytoscape.rene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class GuiSelectorTabTask extends AbstractTask {
	/**
	 * Fields accumulate across runs: a second run appends another map per organism, and
	 * GuiSelectorTab's lookup then uses the later one.
	 */
	private List<Map<String, List<Map<String, String>>>> listTotalKegg;
	private List<Map<String, List<Map<String, String>>>> listTotalReactome;

    public GuiSelectorTabTask()
    {
    	listTotalKegg = new ArrayList<Map<String, List<Map<String, String>>>>();
    	listTotalReactome = new ArrayList<Map<String, List<Map<String, String>>>>();
    	
	}

	/**
	* Executes task.
	*/
    public void run(TaskMonitor taskMonitor) throws Exception {
    	taskMonitor.setTitle("Retrieve database information for available organisms...");
    	// This instance serves only to obtain the list of organism names.
    	UtilOrganism myOrganism=new UtilOrganism("H.Sapiens");
        List<String> organismList = myOrganism.getMyOrganismsList();
        System.out.println("PIO - Fa");
    	List<Map<String, String>> listKeggPathways = null;
    	List<Map<String, String>> listReactomePathways = null;
    	Map<String, List<Map<String, String>>> riga=new HashMap<String, List<Map<String, String>>>();
    	UtilOrganism myTmpOrganism=null;
        for (String organism:organismList) {
        	myTmpOrganism=new UtilOrganism(organism);
        	// A new map is needed for each database because the previous one is already stored in
        	// a list and further puts would change it.
        	riga=new HashMap<String, List<Map<String, String>>>();

            taskMonitor.setStatusMessage("Organism: "+organism+" - Database: KEGG");
            
        	WebServiceKegg wsKEGG= new WebServiceKegg();
        	// Two web requests per organism, so run time grows with the length of the organism
        	// list.
        	listKeggPathways=wsKEGG.getListKeggPathways(myTmpOrganism.getKeggID());
        	riga.put(organism, listKeggPathways);
        	listTotalKegg.add(riga);
            System.out.println("PIO - KEGG");
        	riga=new HashMap<String, List<Map<String, String>>>();
            System.out.println("PIO - KEGG1");
            taskMonitor.setStatusMessage("Organism: "+organism+" - Database: REACTOME");
            System.out.println("PIO - KEGG2");
        	WebServiceReactome wsREACTOME= new WebServiceReactome();
            System.out.println("PIO - KEGG3");
        	listReactomePathways=wsREACTOME.getListReactomePathways(myTmpOrganism.getNcbiID());
            System.out.println("PIO - KEGG4");
        	riga.put(organism, listReactomePathways);
        	listTotalReactome.add(riga);
            System.out.println("PIO - REACTOME");
        }
        }
        /**
         * Returns the field itself, so a later run also changes what a caller already holds.
         */
        public List<Map<String, List<Map<String, String>>>> getListTotalKegg() {
        	return listTotalKegg;
        }
        public List<Map<String, List<Map<String, String>>>> getListTotalReactome() {
        	return listTotalReactome;
        }
	
}
