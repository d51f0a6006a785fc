/*
 * Adds transcription-factor nodes for the given genes from a semicolon-separated list read from a
 * remote address, then restyles and lays out the network view. parseAllTF loads every line into
 * TFTargetList. run compares each gene's GENESYMBOL with the target symbol of every entry and, for
 * each match, adds a TF node and an edge carrying the listed regulation. updateView then applies
 * the style, updates the view and runs the layout.
 */
package org.cytoscape.rene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.w3c.dom.Document;

public class WebserviceTask_TFe extends AbstractTask {
    
    
    /**
     * Each entry holds TFid, TFsymbol, geneTargetID, geneTargetSymbol and geneTargetRegulation
     * from one input line.
     */
    protected List<Map<String,String>> TFTargetList = new ArrayList<Map<String, String>>();
    
    private Set<CyNode> geneNodes;
    private CyActivator myActivator;
    protected Document document;
    protected String geneID;
    private CyNetworkView myView;
    private VisualStyle visStyle;
    
    public WebserviceTask_TFe(String ORGANISM, Set<CyNode> GENE_NODES, CyActivator CY_ACTIVATOR, CyNetworkView MYVIEW){
        this.geneNodes     = GENE_NODES;
        this.myActivator  = CY_ACTIVATOR;
        this.myView       = MYVIEW;
        
        this.visStyle     = this.myActivator.myInterface.getVs();
    }
    
    private void updateView(){
        
        // The style is applied and the view updated before the layout task runs, then the view is
        // updated again so the new positions are drawn; payload events are flushed after each step
        // so pending network changes reach the view before the next one.
        this.visStyle.apply(this.myView);
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myActivator.taskManager.execute(this.myActivator.applyMyLayout.createTaskIterator(this.myView));
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
    }
    
    private void parseAllTF() throws IOException {
    
        String line = null;
                          
        String url = "http://www.research-group.example";

        BufferedReader BR = getDocumentFromURL(url);
        
        try {

                // There is no header row here: every line is data and must have at least five
                // semicolon fields, or the index reads throw ArrayIndexOutOfBoundsException. The
                // -1 limit keeps empty trailing fields, so an empty regulation still counts as a
                // field.
                while( (line = BR.readLine()) != null){

                    String[] values = line.split(";",-1);
                    Map<String,String> riga = new HashMap<String, String>();
                    riga.put("TFid", values[0]);
                    riga.put("TFsymbol", values[1]);
                    riga.put("geneTargetID", values[2]);
                    riga.put("geneTargetSymbol", values[3]);
                    riga.put("geneTargetRegulation", values[4]);
                    TFTargetList.add(riga);

                }
                BR.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * A failure opening the stream is printed and rethrown.
     */
    private BufferedReader getDocumentFromURL(String url) throws IOException {

        URLConnection conn = null;
        try {
                conn = (new URL(url)).openConnection();
        } catch (MalformedURLException e1) {

                e1.printStackTrace();
        } catch (IOException e1) {

                e1.printStackTrace();
                throw e1;
        }

        InputStream is = null;
        try {
                is = conn.getInputStream();
        } catch (IOException e) {
                e.printStackTrace();
                throw e;
        }

        Reader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);

        return bufferedReader;
    }
        
    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {
        
        // With 4 genes the status reads 1/4 to 4/4 and progress goes 0.25, 0.5, 0.75, 1.
        int i = 1;
        
        taskMonitor.setTitle("Transcription Factor Enhancing...");

        this.parseAllTF();
        
        // No symbol shortening happens here: GENESYMBOL is compared whole, lower-cased and
        // trimmed, with each entry's target symbol.
        for(CyNode gene : this.geneNodes){
            
            int size = this.geneNodes.size();
            String geneSymbol = this.myActivator.myCyNet.getRow(gene).get("GENESYMBOL", String.class);

            taskMonitor.setStatusMessage("TF Enhancing - Gene: " + geneSymbol+"   - "+i+"/"+size);
            for(Map<String,String> TF : TFTargetList){
                
                String  targetSymbol  = TF.get("geneTargetSymbol").toLowerCase().trim();
           
                if(targetSymbol.equals(geneSymbol.toLowerCase().trim())){
                    
                    String TFSymbol   = TF.get("TFsymbol").toLowerCase().trim();
                    // The regulation text, lower-cased and trimmed, becomes both the interaction
                    // and the name of the new edge, so edges from one TF can differ by regulation.
                    String TFRegulation = TF.get("geneTargetRegulation").toLowerCase().trim();
                    String genePathway  = this.myActivator.myCyNet.getRow(gene).get("PATHWAY", String.class);
                            
                    // Each match adds a fresh TF node typed "tf", labelled with the TF symbol and
                    // carrying the gene's PATHWAY value; no merge follows, so a TF matched for
                    // several genes appears once per match.
                    CyNode newTFNode = this.myActivator.myNetwork.addNode("", "", TFSymbol, "", "", "", TFSymbol, "tf", "", genePathway, "");
                    
                    this.myActivator.myNetwork.addEdge(newTFNode, gene, TFRegulation, TFRegulation, "");
                    
                }
                
            }

            double perc = ((double)i++/(double)this.geneNodes.size());
            taskMonitor.setProgress(perc);
        }
        
        // Updating View
        this.updateView();
        
    }
    
}
