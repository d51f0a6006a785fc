/*
 * Queries a remote miRNA target view once per gene or once per miRNA and links the results into
 * the network, with BEHAVIOR choosing the direction. With "mirnaTargeting" each gene's GENEID is
 * looked up and every returned miRNA is added as a node and connected; with "NORMAL" each miRNA
 * node's name is looked up and the returned gene ids are matched against the gene nodes.
 * prepareQuery builds the view name and key from the filter flags and calls parseJSONtargethub,
 * which refills the shared targetList that run reads through getTargetList, so each list is used
 * up before the next query. Duplicate edges are removed and the side panel refreshed at the end.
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
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.xml.sax.SAXException;

public class WebserviceTask_TargetHub extends AbstractTask {   
    
    private Set<CyNode>  geneNodes, mirnaNodes;
    private CyActivator  myActivator;
    private String       geneID;
    private CyNetworkView myView;
    private VisualStyle   visStyle;
    /**
     * Reader for the current query's response; parseJSONtargethub replaces it on each call and
     * closes it after reading.
     */
    private BufferedReader document;
    private ArrayList<String> targetList = new ArrayList<String>(); // used to store miRNA or genes according to needings    
    
    /*
     *  Necessary for Query to TargetHub DB
     */
    private boolean MATURE_STEMLOOP;
    /**
     * False filters by database names (the "method" views); true filters by the number of
     * supporting sources (the "count" views).
     */
    private boolean DBNAMES_or_SOURCESNUMBER;
    /**
     * Used only with count filtering: true makes the count a lower bound through a startkey/endkey
     * range, false asks for that exact count.
     */
    private boolean EXACT_ATLEAST;
    /**
     * The source count used by count filtering.
     */
    private int     VALUE_EXACTATLEAST;
    /**
     * MIRANDA, MIRTARBASE, PICTAR and TARGETSCAN pick the databases joined into a names query, in
     * that order.
     */
    private boolean MIRANDA;
    private boolean MIRTARBASE;
    private boolean PICTAR;
    private boolean TARGETSCAN;
    /**
     * "mirnaTargeting" or "NORMAL" selects the branch of run; any other value runs neither branch
     * and only removes duplicate edges and refreshes the panel.
     */
    private String BEHAVIOR;
    
    protected MyCytoPanel myCytoPanel;
    
    public WebserviceTask_TargetHub(
            Set<CyNode>  GENE_NODES, 
            Set<CyNode>  MIRNA_NODES, 
            CyActivator  CY_ACTIVATOR, 
            CyNetworkView MYVIEW,
            boolean MATURE_STEMLOOP,
            boolean DBNAMES_or_SOURCESNUMBER,
            boolean EXACT_ATLEAST,
            int     VALUE_EXACTATLEAST,
            boolean MIRANDA,
            boolean MIRTARBASE,
            boolean PICTAR,
            boolean TARGETSCAN,
            MyCytoPanel myCytoPanel,
            String BEHAVIOR){
        
        this.geneNodes     = GENE_NODES;
        this.mirnaNodes    = MIRNA_NODES;
        this.myActivator  = CY_ACTIVATOR;
        this.myView       = MYVIEW;
        this.visStyle     = this.myActivator.myInterface.getVs();
        
        this.myCytoPanel   = myCytoPanel;
        
        this.MATURE_STEMLOOP         = MATURE_STEMLOOP;
        this.DBNAMES_or_SOURCESNUMBER = DBNAMES_or_SOURCESNUMBER;
        this.EXACT_ATLEAST = EXACT_ATLEAST;
        this.VALUE_EXACTATLEAST = VALUE_EXACTATLEAST;
        this.MIRANDA = MIRANDA;
        this.MIRTARBASE = MIRTARBASE;
        this.PICTAR = PICTAR;
        this.TARGETSCAN = TARGETSCAN;
                
        this.BEHAVIOR = BEHAVIOR;
        
    }
    
    /**
     * run passes exactly one of MIRNA and GENE as null: a null MIRNA builds a gene query, a null
     * GENE builds a miRNA query, and each branch fetches and parses its result before returning.
     */
    private void prepareQuery(
            boolean MATURE_STEMLOOP, 
            boolean DBNAMES_or_SOURCESNUMBER, 
            boolean EXACT_ATLEAST, 
            int VALUE_EXACTATLEAST,
            boolean MIRANDA,
            boolean MIRTARBASE,
            boolean PICTAR,
            boolean TARGETSCAN,
            String MIRNA,
            String GENE
            ) throws IOException, ParserConfigurationException, SAXException {
        
        
        String baseUrl = "http://app1.bioinformatics.mdanderson.org/tarhub/_design/basic/_view/";
        String url = baseUrl;
        
        System.out.println("Almeno ci entro?");
        
        
        if(MIRNA == null){
                /*        
                    http://app1.bioinformatics.mdanderson.org/tarhub/_design/basic/_view/by_geneIDmethod?key=["HIC1", "pictar4+miranda+targetscan+mirtarbase"]
                */
            
            String exactatleast;
            String countmethod;

            // A startkey range is used only when counting sources in at-least mode; every other
            // combination queries one exact key.
            if (EXACT_ATLEAST && DBNAMES_or_SOURCESNUMBER)
                exactatleast = "?startkey=";
            else
                exactatleast = "?key=";


            if (!(DBNAMES_or_SOURCESNUMBER))
                countmethod = "method";
            else 
                countmethod = "count";
            
            String snippet = "geneID";

            // Example: gene "ABC" with names filtering and MIRANDA and PICTAR set gives
            // by_geneIDmethod?key=["ABC","miranda+pictar4"]; with count filtering, value 3 and
            // at-least mode it gives by_geneIDcount?startkey=["ABC",3]&endkey=["ABC",{}].
            String query = "by_"+snippet+countmethod+exactatleast +"["+
                    "\""+GENE+"\",";
            
            
            if(!(DBNAMES_or_SOURCESNUMBER)){
                // Each selected database is appended with a trailing "+", then the last character
                // is cut, so the names are joined by "+" inside the opening quote.
                String databases="\"";
                if(MIRANDA) databases += "miranda+";
                if(MIRTARBASE) databases += "mirtarbase+";
                if(PICTAR) databases += "pictar4+";
                if(TARGETSCAN) databases += "targetscan+";
                databases=databases.substring(0, databases.length()-1);
                System.out.println("### "+databases);
                query += databases+"\"]";
                System.out.println("\t ### "+query);
            }else{
                // In at-least mode the end key ends with an empty object, which in view-key
                // ordering sorts after any number, so the range covers every count from the given
                // value upward for this gene.
                if(!EXACT_ATLEAST)
                    query += VALUE_EXACTATLEAST+"]";
                else
                    query += VALUE_EXACTATLEAST+"]" + "&endkey=" + "["+"\""+GENE+"\""+","+"{}"+"]";
            }
            
            url = baseUrl+query;
            System.out.println(url);
            
            this.parseJSONtargethub(url,"GENE");
                
        }
        
        // url is still the bare base address here, because the gene branch runs only when MIRNA is
        // null.
        if(GENE == null){
            /*
                --- With MIRNAID ---
                    http://app1.bioinformatics.mdanderson.org/tarhub/_design/basic/_view/by_matureMIRcount?startkey=["hsa-miR-21-5p",%203]
                    'by_matureMIRcount'  -- Mature Mirna count
                    'by_miRNAIDcount' -- miRNA count
            */

            String mirnaType="";
            // As for genes: database names query the method view, by exact key only.
            String countmethod = DBNAMES_or_SOURCESNUMBER ? "count" : "method";
            
            // Stem-loop identifiers use the miRNAID views and mature ones use the matureMIR views;
            // the startkey form exists only for the count views, as in the gene branch.
            if(!(MATURE_STEMLOOP)){ // Mature miRNA = false, stem-loop = true
                if(!(EXACT_ATLEAST && DBNAMES_or_SOURCESNUMBER)) // key = false, startkey = true;
                    mirnaType = "by_matureMIR"+countmethod+"?key=";
                else
                    mirnaType = "by_matureMIRcount?startkey=";
            }else{
                if(!(EXACT_ATLEAST && DBNAMES_or_SOURCESNUMBER))
                    mirnaType = "by_miRNAID"+countmethod+"?key=";
                else
                    mirnaType = "by_miRNAIDcount?startkey=";
            }
            
            url = url + mirnaType;
            // Example: mature miRNA "m1" with count filtering and exact value 2 gives
            // by_matureMIRcount?key=["m1",2].
            url += ("[\""+MIRNA+"\",");
            
            if(!(DBNAMES_or_SOURCESNUMBER)){
                String databases="\"";
                if(MIRANDA) databases += "miranda+";
                if(MIRTARBASE) databases += "mirtarbase+";
                if(PICTAR) databases += "pictar4+";
                if(TARGETSCAN) databases += "targetscan+";
                databases=databases.substring(0, databases.length()-1);
                url += databases+"\"]";
            }else{
                if(!EXACT_ATLEAST)
                    url += VALUE_EXACTATLEAST+"]";
                else
                    url += VALUE_EXACTATLEAST+"]" + "&endkey=" + "["+"\""+MIRNA+"\""+","+"{}"+"]";
            }
                       
            // "MIRNA" makes the parser keep the third colon-separated part of each line instead of
            // the second.
            this.parseJSONtargethub(url,"MIRNA");

        }
        
        System.out.println(url);
        
    }
 
    /**
     * Skips the first line. From each later line, the first comma field, with quotes removed, must
     * split on ':' into exactly three parts. "p:q:r" adds q for GENE and r for MIRNA; other lines
     * are ignored. A read error is printed and rethrown.
     */
    private boolean parseJSONtargethub(String URL, String geneOmirna) throws IOException{
        
        // Clearing first means the list holds only the latest query's results.
        this.targetList.clear();
        try {
            
            this.document = this.getDocFromUrl(URL);
            // Skips the first line
            String tmp_str = document.readLine();
            
            while((tmp_str = document.readLine())!=null){
                // Separate riga per riga ...
                String[] parts = tmp_str.split(",");
                tmp_str = parts[0].replace("\"","");
                tmp_str.replace("\"", "");
                
                parts = tmp_str.split(":");
                
                if(parts.length==3){
                    if(geneOmirna.equals("GENE")){
                            this.targetList.add(parts[1]);
                    }else{
                            this.targetList.add(parts[2]);
                    }    
                }
            }
            document.close();
            
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        
        // The result is always true; errors show up only as the rethrown IOException.
        return true;
    }
    
    private ArrayList<String> getTargetList(){
        return this.targetList;
    }
    
    /**
     * Errors while opening the connection are printed and not rethrown; an IOException from
     * getInputStream propagates to the caller.
     */
    private BufferedReader getDocFromUrl(String url) throws IOException{
             
        URLConnection conn = null;
        try {
                conn = (new URL(url)).openConnection();
        } catch (MalformedURLException e1) {

                e1.printStackTrace();
        } catch (IOException e1) {

                e1.printStackTrace();
        }

        InputStream is = conn.getInputStream();

        Reader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);

        return bufferedReader;
            
      
    }
    
    private void updateView(){
        
        this.visStyle.apply(this.myView);
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myActivator.taskManager.execute(this.myActivator.applyMyLayout.createTaskIterator(this.myView));
        this.myActivator.eventHelper.flushPayloadEvents();
        
        this.myView.updateView();
        this.myActivator.eventHelper.flushPayloadEvents();
        
    }
    
    @Override
    public void run(TaskMonitor taskMonitor) throws Exception {
        
        System.out.println("Behavior: "+this.BEHAVIOR);
        
        // Each gene with a GENEID is queried for the miRNAs that target it.
        if(this.BEHAVIOR.equals("mirnaTargeting")){
            
            taskMonitor.setTitle("Searching for miRNAs targeting genes in the network...");
            taskMonitor.setStatusMessage("miRNA Enhancing");
            
            // Searching miRNAs targeting each gene ...
            int i = 1;
            for(CyNode gene : this.geneNodes){

                int size = this.geneNodes.size();
                // Genes without a GENEID are not queried but still advance the counter and the
                // progress.
                String geneID = this.myActivator.myCyNet.getRow(gene).get("GENEID", String.class);

                String geneNAME = this.myActivator.myCyNet.getRow(gene).get("NODELABEL", String.class);

                taskMonitor.setStatusMessage("Searching for miRNAs targeting: "+geneNAME+"   - "+i+"/"+size);
                
                if(geneID != null){

                    this.prepareQuery(this.MATURE_STEMLOOP,
                            this.DBNAMES_or_SOURCESNUMBER, 
                            this.EXACT_ATLEAST, 
                            this.VALUE_EXACTATLEAST, 
                            this.MIRANDA, 
                            this.MIRTARBASE, 
                            this.PICTAR, 
                            this.TARGETSCAN, 
                            null, 
                            geneID
                    );

                    ArrayList<String> sourceMirnaList = this.getTargetList();

                    for(String mirna : sourceMirnaList){
                        // Each returned miRNA is added as a new node tagged "externalMirna"; its
                        // edges come from the gene's outgoing edges, so a gene with none leaves
                        // the miRNA node unconnected.
                        CyNode newMirnaNode = myActivator.myNetwork.addIntronicMirna(mirna, null, null, null, "externalMirna");

                        // Recupera i suoi target genici e li collega ...
                        List<CyEdge> neighborEdgesOUT = this.myActivator.myCyNet.getAdjacentEdgeList(gene, CyEdge.Type.OUTGOING);
                        
                        // ( EDGES OUT ) => Targets di GENE (TF, proteine varie)
                        for(CyEdge edge : neighborEdgesOUT){

                            CyNode targetNode = edge.getTarget();

                            String targetNodeTYPE = this.myActivator.myCyNet.getRow(targetNode).get("TYPE", String.class);
                            // A protein target gets an edge from the miRNA; any other target type
                            // adds an edge from the miRNA to the gene itself instead, once for
                            // each such edge, and the repeats are left for removeDuppedEdges at
                            // the end.
                            if(targetNodeTYPE.equals("protein")){
                                this.myActivator.myNetwork.addEdge(newMirnaNode, targetNode, "mirnatarget", "mirnatarget", "");
                            }else{
                                String mirnaName = this.myActivator.myCyNet.getRow(newMirnaNode).get("NODELABEL", String.class);
                                String geneName  = this.myActivator.myCyNet.getRow(gene).get("NODELABEL", String.class);
                                System.out.println("Arco fra : "+mirnaName+" e "+geneName);
                                this.myActivator.myNetwork.addEdge(newMirnaNode, gene, "mirnatarget", "mirnatarget", "");
                            }

                        }
                    }

                }
                
                double perc = ((double)i++/(double)this.geneNodes.size());
                taskMonitor.setProgress(perc); 
            }
        }
        
        //=====================================         
        //      "NORMAL" QUERY BEHAVIOR
        //=====================================         
        if(this.BEHAVIOR.equals("NORMAL")){

            taskMonitor.setTitle("Intronic MiRNA Enhancing...");
        
            int i = 1;
            // Each existing miRNA node is queried by its "name" column and linked to the proteins
            // that its target genes point to.
            for(CyNode mirna : this.mirnaNodes){

                int size = this.mirnaNodes.size();
                String mirnaName = this.myActivator.myCyNet.getRow(mirna).get("name", String.class);

                taskMonitor.setStatusMessage("Target Enhancing - miRNA: " + mirnaName+"   - "+i+"/"+size);            
            
                this.prepareQuery(this.MATURE_STEMLOOP,
                        this.DBNAMES_or_SOURCESNUMBER, 
                        this.EXACT_ATLEAST, 
                        this.VALUE_EXACTATLEAST, 
                        this.MIRANDA, 
                        this.MIRTARBASE, 
                        this.PICTAR, 
                        this.TARGETSCAN, 
                        mirnaName, 
                        null
                );

                ArrayList<String> targetList = this.getTargetList();
           
                // Each returned target id is compared with the trimmed GENEID of every gene node,
                // exactly and case-sensitively, so the work grows as targets times genes; genes
                // without a GENEID never match.
                for(String mirnaTargetID : targetList){
                    
                    for(CyNode gene : this.geneNodes){
                        
                        String geneID = this.myActivator.myCyNet.getRow(gene).get("GENEID", String.class);
                    
                        if(geneID!=null && geneID.trim().equals(mirnaTargetID)){

                            // Recupera i suoi target genici e li collega ...
                            List<CyEdge> neighborEdgesOUT = this.myActivator.myCyNet.getAdjacentEdgeList(gene, CyEdge.Type.OUTGOING);
                            
                            // ( EDGES OUT ) => Targets di GENE (TF, proteine varie)
                            
                            for(CyEdge edge : neighborEdgesOUT){
                                
                                CyNode targetNode = edge.getTarget();
                               
                                String targetNodeTYPE = this.myActivator.myCyNet.getRow(targetNode).get("TYPE", String.class);
                                // Only protein targets get an edge, from the existing miRNA node;
                                // unlike the other branch, no edge to the gene itself is added.
                                if(targetNodeTYPE.equals("protein"))
                                    this.myActivator.myNetwork.addEdge(mirna, targetNode, "mirnatarget", "mirnatarget", "");
                                
                            }
                            
                        }
                        
                    }
                    
                }
                
                double perc = ((double)i++/(double)this.mirnaNodes.size());
                taskMonitor.setProgress(perc);

            }
            
        }
        
        // Waits one second after all queries, then removes duplicate edges from whichever branch
        // ran before refreshing the panel.
        Thread.sleep(1000);
        
        this.myActivator.myNetwork.removeDuppedEdges();
        
        this.myCytoPanel.updateView();
        
    }
    
}
