/*
 * Maps an organism label to a set of identifiers: a KEGG code, philogeneticID, an NCBI name with
 * '+' in place of spaces, a Reactome id and the label itself. Labels that match none of the three
 * checks keep the H.Sapiens defaults. The organism list holds only "H.Sapiens".
 */
package org.cytoscape.rene;

import java.util.ArrayList;
import java.util.List;

public class UtilOrganism {

	private String keggID;
	private String ncbiID;
	private String reactomeID;
	private String philogeneticID;
	private String humanReadable;
	
	private List<String> myOrganisms=new ArrayList<String>();
	public  UtilOrganism(String ORGANISM)
	{
		organismListPrepare();
		// These defaults stay in place for any label other than the three checked below.
		keggID="hsa";
		philogeneticID="9606";
		ncbiID="Homo+sapiens";
		reactomeID="48887";
		humanReadable="H.Sapiens";


		// Matching is exact and case-sensitive; for example, "R.Norvegicus" gives rno, 10116,
		// Rattus+norvegicus and 48895, while "r.norvegicus" keeps the human values.
		if(ORGANISM.equals("H.Sapiens")){setValues("hsa","9606","Homo+sapiens","H.Sapiens","48887");}
		if(ORGANISM.equals("R.Norvegicus")){setValues("rno","10116","Rattus+norvegicus","R.Norvegicus","48895");}
		if(ORGANISM.equals("D.Melanogaster")){setValues("dme","7227","Drosophila+melanogaster","D.Melanogaster","56210");}
		
		
	}	
	
	public void organismListPrepare(){
		
		myOrganisms.add("H.Sapiens");
		
	}
	
	/**
	 * The argument order is KEGG, philogeneticID, NCBI, label, Reactome, which differs from the
	 * order of the fields.
	 */
	private void setValues(String KEGGID,String PHILOGENETICID, String NCBIID, String HUMANREAD , String REACTOMEID)
	{
		keggID=KEGGID;
		philogeneticID=PHILOGENETICID;
		ncbiID=NCBIID;
		humanReadable=HUMANREAD;
		reactomeID=REACTOMEID;
	}
	
	public String getHumanReadable() {
		return humanReadable;
	}
	public String getKeggID() {
		return keggID;
	}
	public String getNcbiID() {
		return ncbiID;
	}
	public String getPhilogeneticID() {
		return philogeneticID;
	}
	
	public String getReactomeID() {
		return reactomeID;
	}

	public List<String> getMyOrganismsList() {
		return myOrganisms;
	}
	
}
