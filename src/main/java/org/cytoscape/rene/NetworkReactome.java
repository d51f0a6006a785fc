/*
 * Downloads a Reactome pathway as BioPAX Level 2 over HTTP, reads it into a temporary network,
 * copies that network into myOriginalNetwork and then rewrites the target's node and edge tables
 * into the columns the rest of the program reads. The constructor runs every step in a fixed
 * order. getDocumentFromURL fills myBIS, the reader task consumes it, the copy runs only once the
 * task has finished, and finalization runs last because it works on the target's default tables.
 * finalization touches every row in those tables, including rows that were there before this
 * pathway was added.
 */
package org.cytoscape.rene;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.cytoscape.work.TaskIterator;
import org.w3c.dom.Document;

public class NetworkReactome {
	Document myDocument =null;
	CyNetwork tmpNetwork;
	CyNetwork myOriginalNetwork;
	/**
	 * The HTTP response stream. It is set by getDocumentFromURL and must exist before
	 * NetworkReactomeTask is built, because the task reads it.
	 */
	BufferedInputStream myBIS=null;
	/**
	 * The pathway code. It is appended to the download URL and becomes the default PATHWAY value
	 * on node and edge rows.
	 */
	String myCODE;
	CyActivator myActivator;

	/**
	 * Throws IOException when the download cannot be opened or the reader yields no network;
	 * otherwise myOriginalNetwork has gained the pathway when this returns.
	 */
	public NetworkReactome(String CODE, CyActivator myActivator,CyNetwork myOriginalNetwork) throws IOException {
		this.myOriginalNetwork=myOriginalNetwork;
		myCODE=CODE;
		this.myActivator=myActivator;
		System.out.println("Binomio:2");

		// The code is appended as is; for example, CODE "109581" requests
		// ".../biopaxExporter/Level2/109581".
		final String url="http://reactomews.oicr.on.ca:8080/ReactomeRESTfulAPI/RESTfulWS/biopaxExporter/Level2/"+CODE;


		getDocumentFromURL(url);

		NetworkReactomeTask reactomeTask = new NetworkReactomeTask(myBIS,myActivator);
		// The task runs synchronously, so its network list is already filled when getNetList is
		// called on the next lines.
		myActivator.synchronousTaskManager.execute(new TaskIterator(reactomeTask));
		System.out.println("Binomio:X1");

		CyNetwork[] Networks=reactomeTask.getNetList();
		// the reader failed, or read no network
		if (Networks == null || Networks.length == 0)
			throw new IOException("No network read from Reactome pathway " + CODE);
		// only the first network read is used
		for (CyNetwork net:Networks)
		{
			this.tmpNetwork=net;
			break;
		}

		// All of the temporary network's nodes and edges are passed, so every edge's endpoints are
		// among the copied nodes.
		List<CyNode> tableNodes=tmpNetwork.getNodeList();
		List<CyEdge> tableEdges=tmpNetwork.getEdgeList();

		copyToCyNetwork(this.tmpNetwork, this.myOriginalNetwork, tableNodes, tableEdges);

		finalization();
	}
	
	/**
	 * Adds one new node to copyToNet for each node in nodes and records the pairing in a map, then
	 * adds one edge for each edge between the paired nodes. Row values are copied through
	 * copyAttributes. If an edge endpoint is not in nodes, it throws IllegalArgumentException, and
	 * the nodes and edges added before that point stay in copyToNet.
	 */
	public static void copyToCyNetwork (final CyNetwork copyFromNet, final CyNetwork copyToNet,
			final Collection<CyNode> nodes, final Collection<CyEdge> edges) {
		// The initial capacity is 1.2 times the node count; for example, 100 nodes gives 120.
		final Map<CyNode,CyNode> fromToNodeMap = new HashMap<CyNode,CyNode>((int)(1.2*nodes.size()));
		for ( CyNode fromNode: nodes ) {
			CyNode toNode = copyToNet.addNode();
			fromToNodeMap.put(fromNode, toNode);
			copyAttributes (copyFromNet.getRow(fromNode), copyToNet.getRow(toNode) );			
		}

		for ( CyEdge fromEdge: edges ) {
			// A null result means this endpoint was not in the nodes collection, so there is no
			// new node to attach the edge to.
			final CyNode toSource = fromToNodeMap.get( fromEdge.getSource() );
			if ( toSource == null ) {
				IllegalArgumentException ex = new IllegalArgumentException("Error");
				ex.fillInStackTrace();
				throw ex;
			}
			final CyNode toTarget = fromToNodeMap.get( fromEdge.getTarget() );
			if ( toTarget == null ) {
				final IllegalArgumentException ex = new IllegalArgumentException("Error");
				ex.fillInStackTrace();
				throw ex;
			}

			// The copied edge keeps the source edge's directedness.
			final CyEdge toEdge = copyToNet.addEdge( toSource, toTarget, fromEdge.isDirected());
			copyAttributes (copyFromNet.getRow(fromEdge), copyToNet.getRow(toEdge) );			
		}

	}	
	
	/**
	 * Copies each non-null value of fromRow into toRow under the same column name. A missing
	 * column is first created in the target table with the source's type, list element type and
	 * immutability. A column that already exists in the target is reused as it is.
	 */
	public static void copyAttributes(CyRow fromRow, CyRow toRow) {

		final CyTable fromTable = fromRow.getTable();
		final CyTable toTable = toRow.getTable();

		for (Map.Entry<String, Object> entry : fromRow.getAllValues().entrySet()) {

			final String fromAttrKey = entry.getKey();

			final Object fromTableValue = entry.getValue();

			// SUID is the element's own identifier in each network and is never copied. Null
			// values are skipped, so they create no target column.
			if ("SUID".equals(fromAttrKey) || (fromTableValue == null)) {
				continue;
			}

			CyColumn fromCol = fromTable.getColumn(fromAttrKey);
			CyColumn toCol = toTable.getColumn(fromAttrKey);

			// Null here means the source column holds single values rather than lists, which
			// decides between createColumn and createListColumn.
			final Class<?> fromTableValueListType = fromCol.getListElementType();

			if(fromTableValueListType == null) {
				if (toCol == null) {
					toTable.createColumn(fromAttrKey, fromCol.getType(), fromCol.isImmutable());
				} 

			} else {
				if (toCol == null) {
					toTable.createListColumn(fromAttrKey, fromTableValueListType, fromCol.isImmutable());
				} 

			}
			toRow.set(fromAttrKey, fromTableValue);
		}
	}




	/**
	 * Fills the program's columns from the reader's columns, then deletes the reader's columns.
	 * The deletions must come after both loops because the loops read those columns. Node rows
	 * that already have GENESYMBOL get only a default PATHWAY.
	 */
	protected void finalization() {
		String tmpSymbol;
		CyTable nodeTable = myOriginalNetwork.getDefaultNodeTable();
		CyTable edgeTable = myOriginalNetwork.getDefaultEdgeTable();

		List<CyRow> rows = nodeTable.getAllRows();
		for( CyRow row : rows){
			System.out.println("GENESYMBOL: "+row.get("GENESYMBOL", String.class)+"displayName: "+row.get("displayName", String.class));
			
			// An existing PATHWAY value is kept; only empty rows receive this code.
			if(row.get("PATHWAY", String.class)==null)
			{
				row.set("PATHWAY", myCODE);
			}


			if(row.get("GENESYMBOL", String.class)==null)
			{

				if(row.get("displayName", String.class)!=null)row.set("NODELABEL",row.get("displayName", String.class));
				if(row.get("ID_UNIPROT", String.class)!=null)row.set("PROT_ID", row.get("ID_UNIPROT", String.class));
				
				if(row.get("displayName", String.class)!=null)
				{
					// The cleaned symbol goes into GENESYMBOL, and its upper-case form replaces
					// NODELABEL and name.
					tmpSymbol=row.get("displayName", String.class);
					tmpSymbol=myActivator.myNetwork.cleanGeneNames(tmpSymbol);
					row.set("GENESYMBOL", tmpSymbol);
					row.set("NODELABEL",tmpSymbol.toUpperCase());
					row.set("name",tmpSymbol.toUpperCase());
					System.out.println(tmpSymbol);
				}
				
				
				if(row.get("BIOPAX_TYPE", String.class)!=null)
				{
					// The match ignores case: "Protein" gives TYPE "gene" and ORIG_TYPE "Protein",
					// while "Complex" gives TYPE "UNDEFINED" and ORIG_TYPE "Complex".
					if(row.get("BIOPAX_TYPE", String.class).toLowerCase().equals("protein"))
					{
						row.set("TYPE","gene");
						row.set("ORIG_TYPE",row.get("BIOPAX_TYPE", String.class));					
					}
					else
					{
						row.set("TYPE","UNDEFINED");
						row.set("ORIG_TYPE",row.get("BIOPAX_TYPE", String.class));
					}					
				}
				else
				{
					// In this branch TYPE and ORIG_TYPE are left unset.
					row.set("BIOPAX_TYPE","UNDEFINED");
				}
				
				if(row.get("ID_REACTOME DATABASE ID RELEASE 46", String.class)!=null)
				{
					// The value is copied here because its source column is deleted at the end of
					// this method.
					row.set("REACTOMEID",row.get("ID_REACTOME DATABASE ID RELEASE 46", String.class));
				}

				
				
			}
			
		}
		
		rows = edgeTable.getAllRows();
		for( CyRow row : rows){
			
			// Edges without an interaction value get no ACTIVATION or TYPE.
			if(row.get("interaction", String.class)!=null)
			{
				row.set("ACTIVATION",row.get("interaction", String.class));
				
				String typeInt=row.get("interaction", String.class);
				// ACTIVATION keeps the original case, and TYPE gets the lower-case form only for
				// the listed kinds. For example, "Inhibition" gives TYPE "inhibition", and
				// "binding" gives "UNDEFINED".
				if(typeInt.toLowerCase().equals("activation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("phosphorylation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("inhibition"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("translation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("co-transcription"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("mirnatarget"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("tf-down-regulation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("tf-up-regulation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else if(typeInt.toLowerCase().equals("tf-regulation"))
				{
					row.set("TYPE",typeInt.toLowerCase());
				}
				else
				{
					row.set("TYPE","UNDEFINED");
				}
			}
			
			
			// Every edge row gets ALL_EDGE "1", whether or not it has an interaction value.
			row.set("ALL_EDGE","1");
			if(row.get("PATHWAY", String.class)==null)
			{
				row.set("PATHWAY", myCODE);
			}
		}
		
		nodeTable.deleteColumn("ID_UNIPROT");
		nodeTable.deleteColumn("displayName");
		nodeTable.deleteColumn("BIOPAX_TYPE");
		nodeTable.deleteColumn("ID_REACTOME DATABASE ID RELEASE 46");
		nodeTable.deleteColumn("URI");
		nodeTable.deleteColumn("CHEMICAL_MODIFICATIONS");
		nodeTable.deleteColumn("entityReference");
		nodeTable.deleteColumn("entityReference/xref");
		nodeTable.deleteColumn("entityReference/displayName");
		nodeTable.deleteColumn("entityReference/standardName");
		nodeTable.deleteColumn("entityReference/comment");
		nodeTable.deleteColumn("entityReference/organism");
		nodeTable.deleteColumn("entityReference/organism/xref");
		nodeTable.deleteColumn("entityReference/organism/displayName");
		nodeTable.deleteColumn("entityReference/organism/standardName");
		nodeTable.deleteColumn("dataSource");
		nodeTable.deleteColumn("feature");
		nodeTable.deleteColumn("cellularLocation");
		nodeTable.deleteColumn("cellularLocation/term");
		nodeTable.deleteColumn("cellularLocation/xref");
		nodeTable.deleteColumn("comment");
		
		nodeTable.deleteColumn("IDENTIFIERS");
		nodeTable.deleteColumn("ID_ENSEMBL");
		nodeTable.deleteColumn("ID_CHEBI");
		nodeTable.deleteColumn("xref");
		nodeTable.deleteColumn("standardName");
		nodeTable.deleteColumn("ID_REACTOME");
		nodeTable.deleteColumn("ID_PUBMED");
		nodeTable.deleteColumn("eCNumber");
		nodeTable.deleteColumn("ID_GO");
		nodeTable.deleteColumn("catalysisDirection");
		nodeTable.deleteColumn("controlType");
		
		
		
		
	}

	/**
	 * Keeps only ASCII letters, digits, '-' and '_', in their input order; for example, "R-HSA
	 * 109581" gives "R-HSA109581".
	 */
	private String safeChar(String input)
	{
		String allowedCharacters="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"+"-_";
		char[] allowed=allowedCharacters.toCharArray();
		char[] chars=input.toCharArray();

		StringBuilder sb = new StringBuilder();
		for(char c :chars){
			for(char a:allowed){
				if(c==a){
					sb.append(a);
				}
			}
		}

		return sb.toString();
	}
	
	
	/**
	 * Stores the response stream in myBIS. A failure opening it is printed and rethrown.
	 */
	private void getDocumentFromURL(String url) throws IOException{

		URLConnection conn=null;
		try {
			conn = new URL(url).openConnection();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		}

		try {
			// The BufferedInputStream wrapper supports mark, which NetworkReactomeTask calls
			// before handing the stream to the reader.
			myBIS=new BufferedInputStream(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}




}
