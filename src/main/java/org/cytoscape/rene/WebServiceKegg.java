/*
 * Downloads the KEGG REST pathway list for an organism code and turns each line into a map with
 * "code" and "description" keys. getListKeggPathways builds the URL, getDocumentFromURL opens a
 * reader on it, and parsePathwayList appends rows to the shared listKeggPathways, which is then
 * returned. Because the list is a field, repeated calls on one instance keep appending.
 */
package org.cytoscape.rene;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceKegg {

	protected List<Map<String, String>> listKeggPathways = new ArrayList<Map<String, String>>();

    public List<Map<String, String>> getListKeggPathways(String ORGANISM){

        String url = "http://rest.kegg.jp/list/pathway/" + ORGANISM;

        BufferedReader is = getDocumentFromURL(url);

        // an unreachable list, like Reactome's, gives no pathways
        if (is != null)
            parsePathwayList(is);

        return listKeggPathways;

    }

    private void parsePathwayList(BufferedReader IS) {
        String str;
		try {
			// Reading stops at end of stream or at the first blank line, whichever comes first.
			while ((str = IS.readLine()) != null && str.trim().length() > 0){
                Map<String, String> riga = new HashMap<String, String>();
                String[] values = str.split("\t", -1);
                String code = (values[0].replace("path:", "")).trim();
                // Each line must hold a tab. "path:hsa00010\tGlycolysis / Gluconeogenesis - Homo
                // sapiens (human)" yields code "hsa00010" and description "Glycolysis /
                // Gluconeogenesis".
                String descr = (values[1].replace(" - Homo sapiens (human)", "")).trim();
                riga.put("code", code);
                riga.put("description", descr);
                listKeggPathways.add(riga);
            }
			// The reader is closed only when the loop ends normally.
			IS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	/**
	 * Returns null when opening the response stream throws an IOException.
	 */
	private BufferedReader getDocumentFromURL(String url) {

        URLConnection conn = null;
        try {
            conn = new URL(url).openConnection();
        } catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        BufferedReader is = null;
		try {
			is = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}

        return is;
    }
	
}
