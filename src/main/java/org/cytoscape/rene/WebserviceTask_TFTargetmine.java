/*
 * Looks up transcription factors that regulate the selected gene nodes and adds them to the
 * Cytoscape network as new nodes linked to those genes. run first calls parseAllTF, which shortens
 * each gene's GENESYMBOL, joins the symbols into one remote query limited by organism, and fills
 * TFTargetList with one map per returned row. run then walks the genes again, shortens each symbol
 * the same way, and compares it with the target symbols in that list, adding a node and an edge
 * for every match. Merging duplicate TF nodes, removing duplicate edges and refreshing the side
 * panel close the task.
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

public class WebserviceTask_TFTargetmine extends AbstractTask {
    
    
    /**
     * One map per result row, keyed TFid, TFsymbol, geneTargetID, geneTargetSymbol and
     * geneTargetRegulation; it starts empty for each task and parseAllTF only appends, so run must
     * call parseAllTF before matching.
     */
    protected List<Map<String,String>> TFTargetList = new ArrayList<Map<String, String>>();
    
    private String myOrganism;
    private Set<CyNode> geneNodes;
    private CyActivator myActivator;
    protected Document document;
    protected String geneID;
    private CyNetworkView myView;
    private VisualStyle visStyle;
    protected MyCytoPanel myCytoPanel;
    
    public WebserviceTask_TFTargetmine(String ORGANISM, Set<CyNode> GENE_NODES, CyActivator CY_ACTIVATOR, CyNetworkView MYVIEW, MyCytoPanel myCytoPanel){
        this.myOrganism    = ORGANISM;
        this.geneNodes     = GENE_NODES;
        this.myActivator  = CY_ACTIVATOR;
        this.myView       = MYVIEW;
        this.myCytoPanel   = myCytoPanel;
        
        // The visual style is fetched once, when the task is built, from the activator's
        // interface.
        this.visStyle     = this.myActivator.myInterface.getVs();
    }
    
    private void updateView(){

        this.myActivator.taskManager.execute(this.myActivator.applyMyLayout.createTaskIterator(this.myView));
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.visStyle.apply(this.myView);
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
    }
    
    private void parseAllTF() throws IOException {
    
            String line = null;
            String symbol_list = "";
                            
            // Each symbol is shortened before joining: a literal backslash-n sequence becomes a
            // space, then the text is cut at the first space, slash and hyphen in that order, but
            // only when the separator is not the first character. Example: "ABC-1/x y" becomes
            // "ABC-1/x", then "ABC-1", then "ABC"; "-ABC" stays as it is because its hyphen is at
            // index 0.
            for(CyNode gene : this.geneNodes){
                      
                String tmpSymbol = this.myActivator.myCyNet.getRow(gene).get("GENESYMBOL", String.class);
                // Prepare symbol encoding ...
                if(!tmpSymbol.isEmpty()){
                    tmpSymbol = tmpSymbol.replaceAll("\\\\n", " ");
                    
                    if(tmpSymbol.matches(".*\\s+.*")) if(tmpSymbol.indexOf(' ')>0) tmpSymbol=tmpSymbol.substring(0,tmpSymbol.indexOf(' '));
                    
                    if(tmpSymbol.matches(".*/+.*")) if(tmpSymbol.indexOf('/')>0) tmpSymbol=tmpSymbol.substring(0,tmpSymbol.indexOf('/'));
                    
                    if(tmpSymbol.matches(".*-+.*")) if(tmpSymbol.indexOf('-')>0) tmpSymbol=tmpSymbol.substring(0,tmpSymbol.indexOf('-'));
                }
                // Each symbol is followed by "%2C+", a URL-encoded comma and space, so the symbols
                // form one comma-separated lookup value.
                symbol_list += tmpSymbol+"%2C+" ;
            }
            
            // Removes the trailing four-character separator, so "A%2C+B%2C+" becomes "A%2C+B".
            // With no gene nodes the list is empty and this cut throws
            // StringIndexOutOfBoundsException.
            symbol_list = symbol_list.substring(0, symbol_list.length()-4);
            
            // Only the two listed organism names map to a query value; any other name leaves the
            // organism constraint empty.
            String organism = "";
            if(myOrganism.equals("H.Sapiens"))
                organism = "H.+sapiens";

            if(myOrganism.equals("R.Norvegicus"))
                organism = "R.+norvegicus";

            
            // The query asks for tab-separated rows with a header line, columns in the view order:
            // TF gene id, TF symbol, TF name, target gene id, target symbol, target name, data set
            // name; one constraint keeps only interactions whose role is not "source".
            String url = "http://targetmine.mizuguchilab.org/targetmine/service/query/results?format=tab&start=0&query=%3Cquery+model%3D%22genomic%22+"
                    + "view%3D%22Gene.proteinDNAInteractions.interactWith.ncbiGeneId+"
                    + "Gene.proteinDNAInteractions.interactWith.symbol+"
                    + "Gene.proteinDNAInteractions.interactWith.name+"
                    + "Gene.ncbiGeneId+Gene.symbol+Gene.name+Gene.proteinDNAInteractions.dataSets.name%22+"
                    + "sortOrder%3D%22Gene.ncbiGeneId+ASC%22+"
                    + "constraintLogic%3D%22A+and+B%22+"
                    + "name%3D%22Gene_TFSource%22+"
                    + "%3E%3Cconstraint+path%3D%22Gene.proteinDNAInteractions.role%22+"
                    + "op%3D%22!%3D%22+value%3D%22source%22+code%3D%22B%22+%2F%3E"
                    + "%3Cconstraint+path%3D%22Gene%22+op%3D%22LOOKUP%22+value%3D%22" + symbol_list + "%22+extraValue%3D%22"+ organism +"%22+code%3D%22A%22+%2F%3E"
                    + "%3C%2Fquery%3E&columnheaders=1";

            BufferedReader BR = getDocumentFromURL(url);

            try {
                // This first read consumes the column-header row.
                line = BR.readLine(); // Prevents to parse the first Line
            } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
            }

            try {

                while( (line = BR.readLine()) != null){

                    // The -1 limit keeps trailing empty fields, so empty columns still hold their
                    // positions; indices 0, 1, 3 and 4 are the TF id, TF symbol, target id and
                    // target symbol.
                    String[] values = line.split("\t",-1);
                    Map<String,String> riga = new HashMap<String, String>();
                    riga.put("TFid", values[0]);
                    riga.put("TFsymbol", values[1]);
                    // La colonna 2 non viene usata
                    riga.put("geneTargetID", values[3]);
                    riga.put("geneTargetSymbol", values[4]);
                    // The query returns no regulation column, so this key is left empty.
                    riga.put("geneTargetRegulation", "");
                    TFTargetList.add(riga);

                }
                BR.close();

            } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
            }
    }

    /**
     * If opening fails, the exception is printed and rethrown.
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
        
        int i = 1;

        taskMonitor.setTitle("Transcription Factor Enhancing...");
        
        this.parseAllTF();
     
        // Symbols are compared case-insensitively after trimming; each matching row adds a fresh
        // TF node, labelled with the lower-cased TF symbol, typed "tf" and carrying the gene's
        // PATHWAY value, plus a "tf-regulation" edge from it to the gene. A TF that targets
        // several genes therefore gets one node per match until the merge step below.
        for(CyNode gene : this.geneNodes){
            
            int size = this.geneNodes.size();
            String geneSymbol = this.myActivator.myCyNet.getRow(gene).get("GENESYMBOL", String.class);
            
            // The space, slash and hyphen cuts of parseAllTF, so the symbol is compared in the
            // form that was queried.
            if (geneSymbol.matches(".*\\s+.*")) geneSymbol=geneSymbol.substring(0,geneSymbol.indexOf(' '));
            if (geneSymbol.matches(".*/+.*")) if (geneSymbol.indexOf('/')>0) geneSymbol=geneSymbol.substring(0,geneSymbol.indexOf('/'));
            if (geneSymbol.matches(".*-+.*")) if (geneSymbol.indexOf('-')>0) geneSymbol=geneSymbol.substring(0,geneSymbol.indexOf('-'));
            
            taskMonitor.setStatusMessage("TF Enhancing - Gene: " + geneSymbol+"   - "+i+"/"+size);
            
            for(Map<String,String> TF : TFTargetList){
                
                String  targetSymbol  = TF.get("geneTargetSymbol").toLowerCase().trim();
                
                if(targetSymbol.equals(geneSymbol.toLowerCase().trim())){
                    
                    String TFSymbol   = TF.get("TFsymbol").toLowerCase().trim();
                    String TFRegulation = "TF-Regulation";
                    String genePathway  = this.myActivator.myCyNet.getRow(gene).get("PATHWAY", String.class);
                            
                    CyNode newTFNode = this.myActivator.myNetwork.addNode("", "", TFSymbol, "", "", "", TFSymbol, "tf", "", genePathway, "");
                    
                    this.myActivator.myNetwork.addEdge(newTFNode, gene, TFRegulation.toLowerCase(), TFRegulation.toLowerCase(), "");
                    
                }
                
            }
            
            // i counts the genes handled so far, so progress rises from 1/size to 1.0 on the last
            // gene.
            double perc = ((double)i++/(double)this.geneNodes.size());
            taskMonitor.setProgress(perc);
            
        }
        
        Thread.sleep(1000);
        
        // Passes TYPE, "tf" and NODELABEL to the merge step, then drops duplicate edges; both run
        // only after every gene has been processed.
        this.myActivator.myNetwork.mergeDuplicatesNodes("TYPE", "tf", "NODELABEL");
        this.myActivator.myNetwork.removeDuppedEdges();
        
        this.myCytoPanel.updateView();
        
    }
    
}
