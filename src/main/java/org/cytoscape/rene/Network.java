/*
 * Builds a Cytoscape network from pathway data and then reshapes it. The constructor adds the node
 * and edge attribute columns that every later write relies on. loadNetwork either fills the
 * network itself from parsed KEGG node and edge maps, or hands the work to the custom-file or
 * Reactome loader. The add methods each create one node or edge and write its row, and the lookup
 * methods find nodes again through those column values. The cleanup methods merge duplicate nodes,
 * bypass nodes of a given type, and drop duplicate edges and self loops, working on the
 * activator's network rather than on myNet.
 */
package org.cytoscape.rene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.xpath.XPathExpressionException;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNode;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;
import org.w3c.dom.Document;

public class Network {
	protected Document document;
	protected CyNetwork myNet;
	/**
	 * Set by loadNetwork to the organism's KEGG ID for KEGG or its NCBI ID for Reactome; null
	 * until then.
	 */
	protected String Organism = null;
	/**
	 * Raw node maps from the KEGG parser, kept after loadNetwork has turned them into Cytoscape
	 * nodes.
	 */
	private List <Map<String,String>> nodesList = new ArrayList<Map<String,String>>(); 
	private List <Map<String,String>> edgesList = new ArrayList<Map<String,String>>(); 
	/**
	 * Name of the node column used to resolve edge endpoints: "KEGGID" or "REACTOMEID", depending
	 * on the source chosen in loadNetwork.
	 */
	private String DBID;
	/**
	 * Passed to the custom and Reactome loaders, and used by the cleanup methods to reach the
	 * shared network and the event helper.
	 */
	private CyActivator myActivator;
	
	protected CyActivator CY_ACTIVATOR;
	protected String SERVICETYPE;
	
	public Network(CyNetwork network, CyActivator activator) {
		this.myNet = network;
		this.myActivator = activator;
		this.document = null;
		
		// Columns must exist before any add method sets values in them, so they are created as
		// soon as the network is wrapped.
		prepareTables();
	}
	
	/* Prepare all tables for a new network */
	protected void prepareTables()
	{
		// Every column is a String, including coordinates and base positions, so callers pass text
		// such as "120" rather than numbers.
		CyTable nodeTable = this.myNet.getDefaultNodeTable();
		nodeTable.createColumn("NODELABEL", String.class, true);
		nodeTable.createColumn("TYPE", String.class, true);
		nodeTable.createColumn("GENESYMBOL", String.class, true);
		nodeTable.createColumn("PROT_SYMBOL", String.class, true);
		nodeTable.createColumn("ALIAS", String.class, true);
		nodeTable.createColumn("ORIG_TYPE", String.class, true);
		nodeTable.createColumn("PATHWAY", String.class, true);
		nodeTable.createColumn("BOOLEAN_RULE", String.class, true);
		nodeTable.createColumn("GENEID", String.class, true);
		nodeTable.createColumn("MIRID", String.class, true);
		nodeTable.createColumn("PROT_ID", String.class, true);
		nodeTable.createColumn("CHROMOSOME", String.class, true);
		nodeTable.createColumn("BASE_START", String.class, true);
		nodeTable.createColumn("BASE_STOP", String.class, true);
		nodeTable.createColumn("PROT_ACCESSIONS", String.class, true);
		nodeTable.createColumn("PROT_ISOFORMS", String.class, true);
		nodeTable.createColumn("KEGGID", String.class, true);
		nodeTable.createColumn("REACTOMEID", String.class, true);
		nodeTable.createColumn("COMPONENT", String.class, true);
		nodeTable.createColumn("ALL_NODE", String.class, true);
		nodeTable.createColumn("X", String.class, true);
		nodeTable.createColumn("Y", String.class, true);
		nodeTable.createColumn("SHAPE", String.class, true);
		
		// Edge default columns
		CyTable edgeTable = this.myNet.getDefaultEdgeTable();	
		// Edge columns are separate from node columns, so the edge table gets its own TYPE,
		// ORIG_TYPE and PATHWAY columns.
		edgeTable.createColumn("TYPE", String.class, true);
		edgeTable.createColumn("ORIG_TYPE", String.class, true);
		edgeTable.createColumn("ACTIVATION", String.class, true);
		edgeTable.createColumn("ALL_EDGE", String.class, true);
		edgeTable.createColumn("PATHWAY", String.class, true);
		edgeTable.createColumn("UNDO_PROT", String.class, true);
	}
	
	
	/* Load network from KEGG/REACTOME WS or from a custom file */
	public void loadNetwork(String CODE, String DB, UtilOrganism ORGANISM, File FILE, String customNetworkField) throws IOException, XPathExpressionException {
		/* Set view name */
		this.setNetworkProperties(DB+" Pathway: "+CODE);				
		
		// The source is chosen by exact, case-sensitive comparison of DB; any other value only
		// renames the network. For example, DB "KEGG" with CODE "c" gives the name "KEGG Pathway:
		// c".
		if(DB.equals("CUSTOM")) {
			new NetworkCustom(FILE, this.myActivator, this.myNet, customNetworkField);
		}
			
		// Only the KEGG path builds the network here: all nodes are added first, so that every
		// edge can find both endpoints by ID.
		if(DB.equals("KEGG")) {
			this.Organism = ORGANISM.getKeggID();
			this.DBID = "KEGGID";
			NetworkKEGG myNetwork = new NetworkKEGG(CODE);
			this.nodesList = myNetwork.getNodesList();
			this.edgesList = myNetwork.getEdgesList();
			
			// IDs, coordinates and types are lowercased and symbols uppercased, so that later
			// lookups by the lowercased KEGGID match. A map missing any of these keys stops the
			// load with an exception.
			for (Map<String, String> NODE : this.nodesList) {
				this.addNode(NODE.get("KEGGID").toLowerCase().trim(), 
						NODE.get("REACTOMEID").toLowerCase().trim(), 
						NODE.get("GENESYMBOL").toUpperCase().trim(),
						NODE.get("X").toLowerCase().trim(), 
						NODE.get("Y").toLowerCase().trim(), 
						NODE.get("SHAPE").toLowerCase().trim(), 
						NODE.get("ALIAS").toUpperCase().trim(), 
						NODE.get("TYPE").toLowerCase().trim(),
						NODE.get("COMPONENT").toLowerCase().trim(),
						CODE,
						NODE.get("ORIG_TYPE").toLowerCase().trim());
				}
				
			for(Map<String, String> EDGE : this.edgesList) {
					// An edge without ACTIVATION gets an empty string, which edgeType turns into a
					// TYPE of "UNDEFINED".
					String actiStr = null;
					if (EDGE.get("ACTIVATION") != null){
						actiStr = EDGE.get("ACTIVATION").toLowerCase().trim();
					} else {
						actiStr = "";
					}
						
					// FROM and TO are lowercased like the stored KEGGID values; an edge whose
					// endpoints are not found is dropped without notice.
					this.addEdgePrepare(EDGE.get("FROM").toLowerCase().trim(),
							EDGE.get("TO").toLowerCase().trim(), 
							EDGE.get("TYPEREL").toLowerCase().trim(),
							actiStr,
							this.DBID,
							CODE);
			}
		}
		
		// Reactome loading is handed to NetworkReactome entirely; nodesList and edgesList stay as
		// they were.
		if(DB.equals("REACTOME")) {
			this.Organism = ORGANISM.getNcbiID();
			this.DBID = "REACTOMEID";
			new NetworkReactome(CODE, this.myActivator, this.myNet);
		}
		
		System.out.println("Network Loading...");
	}
	
	/* Add a new node to the network */
	protected CyNode addNode(
			String KEGGID, String REACTOMEID,  
			String GENESYMBOL, 
			String X, String Y, String SHAPE, String ALIAS, 
			String TYPE, String COMPONENT, String ORGNETWORK, String ORIG_TYPE) throws IOException{
		 
		// The GENESYMBOL argument is replaced by the first comma-separated token of ALIAS. For
		// example, ALIAS "EGFR,ERBB1" names the node "EGFR"; an empty ALIAS gives an empty name.
		String[] tokens = ALIAS.split(",");
		 GENESYMBOL = tokens[0];
		 
		/* Add and instantiate Node */
		CyNode node1 = this.myNet.addNode();
		// Nothing checks for an existing node with the same ID, so repeated IDs create separate
		// nodes; getNodeWithID then returns only one of them.
		CyRow r1 = this.myNet.getDefaultNodeTable().getRow(node1.getSUID());
				
		/* Add those properties to the Node Table */
		r1.set("name", GENESYMBOL);
		r1.set("NODELABEL", GENESYMBOL.toUpperCase());
		r1.set("GENESYMBOL", GENESYMBOL);
		r1.set("X", X);
		r1.set("Y", Y);
		r1.set("SHAPE", SHAPE);
		r1.set("ALIAS", ALIAS);
		r1.set("ORIG_TYPE", ORIG_TYPE);

		// The comparison is case-sensitive, but for CotranscribedMirna: loadNetwork lowercases TYPE.
		if( TYPE.equals("protein") || TYPE.equals("gene") || TYPE.equals("tf") || TYPE.equalsIgnoreCase("CotranscribedMirna")) {
			// Only protein, gene, tf and CotranscribedMirna keep their type; anything else, such
			// as "compound", is stored as "UNDEFINED".
			r1.set("TYPE", TYPE);
		} else {
			r1.set("TYPE", "UNDEFINED");
		}
		r1.set("COMPONENT", COMPONENT);
		r1.set("KEGGID", KEGGID);
		r1.set("REACTOMEID", REACTOMEID);
		r1.set("PATHWAY", ORGNETWORK);
		// ALL_NODE is "1" for every node created here and by the other add methods.
		r1.set("ALL_NODE", "1");
		
		return node1;
	}
	
	/* Add a new edge to the network */
	protected void addEdgePrepare(
			String nodeFromDB,
			String nodeToDB,
			String TYPE,
			String ACTIVATION,
			String DBID,
			String CODE) {
		 
		/* Get nodes from ID ref*/
		CyNode node1WithId = getNodeWithID(DBID, nodeFromDB);
		 
		/* Get nodes from ID ref*/
		CyNode node2WithId = getNodeWithID(DBID, nodeToDB);
		 
		// The edge is created only when both endpoints are found, so an unknown ID on either end
		// drops the edge.
		if(node1WithId != null && node2WithId != null) {
			/* addEdge properly after checks */
			this.addEdge(
					node1WithId,
					node2WithId,
					TYPE, ACTIVATION, CODE);
		}
	}
	
	/* Add a new protein node */
	protected CyNode addNodeProtein(String PROTEINID, String PROTEINSYMBOL, String PROTEINACCESSION, String PROTEINISOFORMS){
		// Protein nodes are keyed by PROT_ID and leave GENESYMBOL, ORIG_TYPE and PATHWAY unset.
		CyNode node1 = this.myNet.addNode();
		CyRow r1 = this.myNet.getDefaultNodeTable().getRow(node1.getSUID());
		 
		/* Add those properties to the Node Table */
		r1.set("name", PROTEINID);
		// The "P_" prefix sets protein labels apart from gene labels; for example, ID "x1" is
		// shown as "P_x1".
		r1.set("NODELABEL", "P_"+PROTEINID);
		r1.set("PROT_ID", PROTEINID);
		r1.set("PROT_SYMBOL", PROTEINSYMBOL);
		r1.set("PROT_ACCESSIONS", PROTEINACCESSION);
		r1.set("PROT_ISOFORMS", PROTEINISOFORMS);
		r1.set("TYPE", "protein");
		r1.set("ALL_NODE", "1");
		 
		return node1;
	}
	
	/* Add a new miRNA transcribed */
	protected CyNode addIntronicMirna(
			String MIRNAID, String CHROMOSOME, String BASE_START, String BASE_STOP){
		// This overload fixes TYPE to the mixed-case "CotranscribedMirna" and leaves ORIG_TYPE
		// unset.
		CyNode node1 = this.myNet.addNode();
		CyRow r1 = this.myNet.getDefaultNodeTable().getRow(node1.getSUID());
		 
		/* Add those properties to the Node Table */
		r1.set("name", MIRNAID);
		r1.set("NODELABEL", MIRNAID.toUpperCase());
		r1.set("MIRID", MIRNAID);
		r1.set("BASE_START", BASE_START);
		r1.set("BASE_STOP", BASE_STOP);
		r1.set("CHROMOSOME", CHROMOSOME);
		r1.set("TYPE", "CotranscribedMirna");
		r1.set("ALL_NODE", "1");
		
		return node1;
	}
	
	/* Add a new miRNA transcribed */
	protected CyNode addIntronicMirna(
			String MIRNAID, String CHROMOSOME, String BASE_START, String BASE_STOP, String mirnaType){
		// This overload takes the TYPE from the caller and always records ORIG_TYPE as "mirna".
		CyNode node1 = this.myNet.addNode();
		CyRow r1 = this.myNet.getDefaultNodeTable().getRow(node1.getSUID());
		 
		/* Add those properties to the Node Table */
		r1.set("name", MIRNAID);
		r1.set("NODELABEL", MIRNAID.toUpperCase());
		r1.set("MIRID", MIRNAID);
		r1.set("BASE_START", BASE_START);
		r1.set("BASE_STOP", BASE_STOP);
		r1.set("CHROMOSOME", CHROMOSOME);
		r1.set("TYPE", mirnaType);
		r1.set("ORIG_TYPE", "mirna");
		r1.set("ALL_NODE", "1");
		
		return node1;
	}

	/* Add a new edge to the network */
	protected void addEdge(CyNode nodeFrom, CyNode nodeTo, String Type, String Activation, String CODE) {
		 // Edges are created directed (third argument true), so source and target order matters to
		 // every later lookup and cleanup.
		 CyEdge edge = this.myNet.addEdge(nodeFrom, nodeTo, true);
		 
		CyRow r1 = this.myNet.getDefaultEdgeTable().getRow(edge.getSUID());
		 
		r1.set("ORIG_TYPE", Type);		 
		 
		// TYPE stores the lowercased kind or UNDEFINED, while ACTIVATION keeps the raw string.
		r1.set("TYPE", edgeType(Activation));
	
		r1.set("ACTIVATION", Activation);
		 
		r1.set("PATHWAY", CODE);
				
		r1.set("ALL_EDGE", "1");
		 
		// Every new edge starts with ALL_EDGE "1" and UNDO_PROT "0", including edges re-created by
		// the merge and bypass methods.
		r1.set("UNDO_PROT", "0");
	}
	
	/* Edge TYPE from its activation: the lowercased kind, or UNDEFINED */
	protected static String edgeType(String Activation) {
		// Activation is compared lowercased.
		if(!Activation.toLowerCase().equals("activation") && 
				!Activation.toLowerCase().equals("phosphorylation") && 
				!Activation.toLowerCase().equals("inhibition") && 
				!Activation.toLowerCase().equals("translation") && 
				!Activation.toLowerCase().equals("mirnatarget") &&
				!Activation.toLowerCase().equals("co-transcription") &&
				!Activation.toLowerCase().equals("tf-regulation") &&
				!Activation.toLowerCase().equals("tf-up-regulation") &&
				!Activation.toLowerCase().equals("tf-down-regulation")) {
			// Any activation outside the nine listed kinds, such as "binding" or an empty string,
			// maps to "UNDEFINED"; a listed kind such as "Inhibition" comes back as "inhibition".
			return "UNDEFINED";
		} else {
			return Activation.toLowerCase();
		}
	}
	
	/**
	 * Returns every node whose column equals value exactly; rows without an ID, or whose node is
	 * not in this network, are skipped. An empty set means no match.
	 */
	protected Set<CyNode> getNodesWithValue(String colname, Object value) {
		CyTable table = this.myNet.getDefaultNodeTable();
		Collection<CyRow> matchingRows = table.getMatchingRows(colname, value);
		Set<CyNode> nodes = new HashSet<CyNode>();
		String primaryKeyColname = table.getPrimaryKey().getName();
		for (CyRow row : matchingRows) {
			Long nodeId = row.get(primaryKeyColname, Long.class);
			if (nodeId == null)
				continue;
			CyNode node = this.myNet.getNode(nodeId);
			if (node == null)
				continue;
			nodes.add(node);
		}
		
		return nodes;
	}
	
	protected CyNode getNodeWithID(String colname, Object value) {
		CyTable table = this.myNet.getDefaultNodeTable();
		Collection<CyRow> matchingRows = table.getMatchingRows(colname, value);
		
		// Returns null when nothing matches; with several matches only the first row returned by
		// the table is used.
		if (matchingRows.size() == 0) {
			return null;
		} else{
			String primaryKeyColname = table.getPrimaryKey().getName();
			// The primary key column holds the node SUID, which turns the row back into its node.
			CyRow row = (CyRow) matchingRows.toArray()[0];
			Long nodeId = row.get(primaryKeyColname, Long.class);
			CyNode node = this.myNet.getNode(nodeId);
			return node;
		}
		
	}
	
	
	/**
	 * Writes the network-level name column, which serves as the displayed network name.
	 */
	protected void setNetworkProperties(String viewname) {
		/*Set name */
    	this.myNet.getRow(this.myNet).set(CyNetwork.NAME,viewname);
	}
	
	/**
	 * Returns the GENESYMBOL text of the first node whose column matches, or null when no node
	 * matches.
	 */
	protected String getGeneSymbol(String colname, Object value) {		
		
		CyNode node = getNodeWithID(colname, value);
		 
		if (node == null) {
			return null;
		} else {
		Map<String,Object> map = this.myNet.getRow(node).getAllValues();
		String genesymbol = map.get("GENESYMBOL").toString();
		return genesymbol;
		}
	}
	
	/**
	 * Same lookup as getGeneSymbol, reading GENEID instead.
	 */
	protected String getGeneId(String colname, Object value) {		
		
		CyNode node = getNodeWithID(colname, value);
		 
		if (node == null) {
			return null;
		} else {
		Map<String,Object> map = this.myNet.getRow(node).getAllValues();
		String geneid = map.get("GENEID").toString();
		return geneid;
		}
	}
	
	/**
	 * The first column is matched exactly through the table; the second is compared
	 * case-insensitively per node. For example, "egfr" matches VALUE2 "EGFR".
	 */
	protected Set<CyNode> getNodesWithTwoValue(String COLNAME1, String VALUE1, String COLNAME2, String VALUE2) {
		CyTable table = this.myNet.getDefaultNodeTable();
		Collection<CyRow> matchingRows = table.getMatchingRows(COLNAME1, VALUE1);
		Set<CyNode> nodes = new HashSet<CyNode>();
		String primaryKeyColname = table.getPrimaryKey().getName();

		for (CyRow row : matchingRows) {
			Long nodeId = row.get(primaryKeyColname, Long.class);
			
			if (nodeId == null)
				continue;
			CyNode node = this.myNet.getNode(nodeId);
			if (node == null)
				continue;
			
			String valueNode = this.myNet.getRow(node).get(COLNAME2, String.class);
			
			if (valueNode != null) {
				valueNode = valueNode.toUpperCase();
				// Nodes whose second column is null never match.
				if (valueNode.equals(VALUE2.toUpperCase())) {
					nodes.add(node);
				}
			}
		
		}
		
		return nodes;
	}
	
	/**
	 * Merges nodes sharing a MATCHING_FIELD value, ignoring case, within the nodes where FIELD
	 * equals CONTENT, or across the whole network when either is null. For example, n1 and n2 both
	 * "EGFR": n2's edge n2->n3 becomes n1->n3 and n2 is removed.
	 */
	protected void mergeDuplicatesNodes(String FIELD, String CONTENT, String MATCHING_FIELD) {
		
		Collection<CyNode> tmp_nodesToBeRemoved = new ArrayList<CyNode>();
		Set<String> set = new HashSet<String>();
		
		List<CyNode> NODES;
		
		if (FIELD != null && CONTENT != null) {
			NODES = new ArrayList<CyNode>(this.getNodesWithValue(FIELD, CONTENT));
		} else {
			NODES = this.myActivator.myCyNet.getNodeList();
		}
		
		if (NODES.size() > 0) {
			for (CyNode node : NODES) {
				CyRow r1 = this.myActivator.myNetwork.myNet.getDefaultNodeTable().getRow(node.getSUID());
				String geneNAMEunique = r1.get(MATCHING_FIELD, String.class);
				// Nodes without a matching value are not grouped; they are removed together with
				// the first group, and are kept only if no group key exists at all.
				if (geneNAMEunique == null) {
					tmp_nodesToBeRemoved.add(node);
				} else {
					set.add(geneNAMEunique.toUpperCase());
				}
			}
		
	        // Set to the first node of each group in turn; the edges of that group's other nodes
	        // are rewired to it.
	        CyNode theOne = null;

	         for (String uniqueNode: set) {
	        	 List<CyNode> NODES2;
	        	 if (FIELD != null && CONTENT != null) {
	        		 NODES2 = new ArrayList<CyNode>(this.getNodesWithTwoValue(FIELD, CONTENT, MATCHING_FIELD, uniqueNode));
	        	 } else {
	        		 // The key was uppercased above, so every node's value is compared to it
	        		 // case-insensitively, as with a field filter.
	        		 NODES2 = new ArrayList<CyNode>();
	        		 for (CyNode node : this.myActivator.myCyNet.getNodeList())
	        			 if (uniqueNode.equalsIgnoreCase(this.myActivator.myCyNet.getRow(node).get(MATCHING_FIELD, String.class)))
	        				 NODES2.add(node);
	        	 }
	        	 int count = 0;
	        	 Collection<CyNode> nodesToBeRemoved = new ArrayList<CyNode>();
	        	 // Each group's removal list starts from the nodes lacking a value, so they are
	        	 // deleted in the same removeNodes call as the duplicates.
	        	 nodesToBeRemoved.addAll(tmp_nodesToBeRemoved);
	        	 for (CyNode node : NODES2) {
	        		 // The first node of each group survives and the rest are merged into it.
	        		 // With a field filter NODES2 comes from a HashSet, so which node survives is
	        		 // not fixed.
	        		 if (count == 0) {
	                	theOne = node;
	                } else {
	                	nodesToBeRemoved.add(node);	                	
	                 	
	                	// The rewired edge is built from the old edge's TYPE, used as both
	                	// ORIG_TYPE and activation, with an empty PATHWAY; the old ACTIVATION is
	                	// not carried over.
	                	List<CyEdge> neighborEdgesOUT = this.myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.OUTGOING);
	                 	for (CyEdge edge : neighborEdgesOUT) {
	                 		CyNode targetNode = edge.getTarget();
	                 		String originalType = this.myActivator.myCyNet.getRow(edge).get("TYPE", String.class);
	                		this.myActivator.myNetwork.addEdge(theOne, targetNode, originalType, originalType, "");
	                 	}
	                 	this.myActivator.myCyNet.removeEdges(neighborEdgesOUT);
	                 	
	                	List<CyEdge> neighborEdgesIN = this.myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.INCOMING);
	                	for (CyEdge edge : neighborEdgesIN) {
	                		CyNode sourceNode = edge.getSource();
	                		String originalType = this.myActivator.myCyNet.getRow(edge).get("TYPE", String.class);
	                		this.myActivator.myNetwork.addEdge(sourceNode, theOne, originalType, originalType, "");
	                	}
	                	this.myActivator.myCyNet.removeEdges(neighborEdgesIN);
	                }
	                count ++; 
	        	 }
	        	 // Removing a duplicate node here also leaves its group's survivor with any edges
	        	 // rewired above.
	        	 this.myActivator.myCyNet.removeNodes(nodesToBeRemoved); 
	         }
		 }
		
		 // An edge between two merged nodes, such as n1->n2, becomes n1->n1 after rewiring; the
		 // self-loop pass removes it across the whole network, not just the merged group.
		 this.myActivator.eventHelper.flushPayloadEvents();
		 /* Remove self loops */
		 this.removeSelfLoopEdges(null, null);
		 this.myActivator.eventHelper.flushPayloadEvents();
	}
	
	
	/* Remove edges that duplicate the source and target of another edge */
	protected void removeDuppedEdges() {	
	     // The following will collect all duplicates into this tree set.
	     Set<String[]> mySetDupped = new TreeSet<String[]>(new Comparator<String[]>() {
	         public int compare(String[] o1, String[] o2) {
	             // This set counts arrays as equal only when their SUIDs match. Since each edge has
	             // its own SUID, every duplicate found above is kept as a separate entry.
	             return o1[0].compareTo(o2[0]);
	         }
	     });

	     // Edges with the same source and target are treated as equal here.
	     Set<String[]> mySetUnique = new TreeSet<String[]>(new Comparator<String[]>() {
	         public int compare(String[] o1, String[] o2) {
	        	 
	        	 // Arrays are ordered by source, then target, whatever their SUID. So with edges
	        	 // 10:A->B and 11:A->B, adding the second returns false and it lands in the
	        	 // duplicate set. A->B and B->A differ, because direction is kept.
	        	 int result = o1[1].compareTo(o2[1]);
	        	 if (result == 0) {
	        		 result = o1[2].compareTo(o2[2]);
	        	 }
	                 
	      	  return result;
	         	}
	     	});

	     
		// For each source and target pair, the first edge in the network's edge order is kept and
		// every later one is removed.
		List<CyEdge> edgeList =  this.myActivator.myCyNet.getEdgeList(); 
		
		for (CyEdge edge : edgeList) {
			String source = edge.getSource().toString();
			String target = edge.getTarget().toString();
			String edgeID = edge.getSUID().toString();

			String[] arr1 = new String[]{edgeID, source, target};
			
	        // add returns false when another edge with the same endpoints is already in the unique
	        // set.
	        if (! mySetUnique.add(arr1)) { 
	            // It was already in the unique set, so it must 
	            // be a duplicate.
	              mySetDupped.add(arr1);
	        }
		}
					     
		Collection<CyEdge> duppedEdges = new ArrayList<CyEdge>();
	    for (String[] setElement: mySetDupped) {     	
	    	// The stored SUID text is parsed back to look up the edge to remove.
	    	long SUID = Long.valueOf(setElement[0]);
	    	CyEdge edge = this.myActivator.myCyNet.getEdge(SUID);
	    	duppedEdges.add(edge);
	    }
	    
	    // Pending payload events are flushed before and after removal, so listeners see the
	    // network state that matches each step.
	    this.myActivator.eventHelper.flushPayloadEvents();
	    this.myActivator.myCyNet.removeEdges(duppedEdges);
	    this.myActivator.eventHelper.flushPayloadEvents();
	}
	
	
	/* Clean up nodes with specific type */
	protected void removeTypeNodes(String FIELD, String CONTENT) {		
		// Bypasses and removes every node whose FIELD equals CONTENT, one node per round,
		// re-querying after each removal until none remain.
		Set<CyNode> NODES = this.getNodesWithValue(FIELD, CONTENT);
		
		Integer flag = 1;
		
		// Each round takes one node, joins each of its sources to each of its targets, and removes
		// it; a node with 2 inputs and 3 outputs yields 6 new edges.
		while (NODES.size() != 0) {
			Iterator<CyNode> iterator = NODES.iterator();	
				if (iterator.hasNext()) {
				CyNode node = iterator.next();
				if(flag == 1 && node != null) {
					List<CyEdge> neighborEdgesIN = this.myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.INCOMING);
					List<CyEdge> neighborEdgesOUT = this.myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.OUTGOING);
					for (CyEdge edge : neighborEdgesIN) {
						CyNode sourceNode = edge.getSource();
						String originalType = this.myActivator.myCyNet.getRow(edge).get("TYPE", String.class);
						String sourceNodeType = this.myActivator.myCyNet.getRow(sourceNode).get("TYPE", String.class);
						
									// A node with no incoming or no outgoing edges adds no bypass
									// edges and is simply removed.
									for (CyEdge edgeOUT : neighborEdgesOUT) {
										
										CyNode targetNode = edgeOUT.getTarget();
										
										String originalTypeOUT = this.myActivator.myCyNet.getRow(edgeOUT).get("TYPE", String.class);
										
										String originalActivationOUT = this.myActivator.myCyNet.getRow(edgeOUT).get("ACTIVATION", String.class);
										
																		
										// The incoming type is checked last, so it wins a clash:
										// incoming inhibition with outgoing activation gives
										// "inhibition", while incoming activation with outgoing
										// inhibition gives "activation".
										if (originalType.toLowerCase().equals("inhibition") ||
												originalTypeOUT.toLowerCase().equals("inhibition")) {
											originalTypeOUT = "inhibition";
										}
										if (originalType.toLowerCase().equals("activation") ||
												originalTypeOUT.toLowerCase().equals("activation")) {
											originalTypeOUT = "activation";
										}
										// The combined type goes to ORIG_TYPE, and TYPE is derived
										// from the outgoing edge's ACTIVATION through edgeType.
										this.myActivator.myNetwork.addEdge(sourceNode, targetNode, originalTypeOUT, originalActivationOUT, "");
									
								}
							}
						} 
						flag = 0;
						this.myActivator.myCyNet.removeNodes(Collections.singletonList(node));	
					}
				flag = 1;
				// Re-querying after each removal avoids reusing a set that still holds the removed
				// node, and the loop ends once no node with this value remains.
				NODES = this.getNodesWithValue(FIELD, CONTENT); 
			}
	}
	
	/**
	 * Shortens a gene label to its first plain symbol, leaving an empty string as it is.
	 */
	protected String cleanGeneNames(String GENENAME) {
		String tmpSymbol = GENENAME;
		
		if (!tmpSymbol.isEmpty()) {
			 // The regex matches a literal backslash followed by n, not a newline, and turns it
			 // into a space.
			 tmpSymbol = tmpSymbol.replaceAll("\\\\n", " "); 
		    	
			 // Each cut keeps the text before the first space, slash, parenthesis or dash, in that
			 // order. For example, "MAPK1/3" gives "MAPK1", "TP53(p53)" gives "TP53" and "HLA-A"
			 // gives "HLA".
			 if(tmpSymbol.matches(".*\\s+.*") && tmpSymbol.indexOf(" ") > 0) {
		    	tmpSymbol = tmpSymbol.substring(0, tmpSymbol.indexOf(" "));
		     }
		     
		     if(tmpSymbol.matches(".*/+.*") && tmpSymbol.indexOf("/") > 0) {
		     	tmpSymbol = tmpSymbol.substring(0, tmpSymbol.indexOf("/"));
		     }
		     
		     if(tmpSymbol.indexOf("(") > 0) {
		     	tmpSymbol = tmpSymbol.substring(0, tmpSymbol.indexOf("("));
		     }
		     
		     // The index must be above 0, so a symbol starting with the separator, such as "-X",
		     // is left whole rather than cut to an empty string.
		     if(tmpSymbol.matches(".*-+.*") && tmpSymbol.indexOf("-") > 0) {
		     	tmpSymbol = tmpSymbol.substring(0, tmpSymbol.indexOf("-"));
		     }			
		}
	     
		return tmpSymbol;
	}
	
	/* Remove self-loop edges */
	protected void removeSelfLoopEdges(String FIELD, String CONTENT) {		
		Set<CyNode> NODES = null;
		
		// Only both arguments being null selects every node; any other combination filters by
		// FIELD and CONTENT.
		if (FIELD == null && CONTENT == null) {
			List<CyNode> NODEList = myActivator.myCyNet.getNodeList();
			NODES = new HashSet<CyNode>(NODEList);
		} else {
			NODES = myActivator.myNetwork.getNodesWithValue(FIELD, CONTENT);
		}
		
		if (NODES.size() > 0) {
			for (CyNode node : NODES) {
				List<CyEdge> neighborEdgesIN = this.myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.INCOMING);
				for (CyEdge edge : neighborEdgesIN) {
					CyNode sourceNode = edge.getSource();
					// Only an incoming edge whose source is the node itself is removed; all other
					// edges stay.
					if(node == sourceNode) {
						this.myActivator.myCyNet.removeEdges(Collections.singletonList(edge));	
					}
				}
			}
		}
	}
}
