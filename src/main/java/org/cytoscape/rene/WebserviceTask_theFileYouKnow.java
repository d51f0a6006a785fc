package org.cytoscape.rene;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.vizmap.VisualStyle;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;
import org.w3c.dom.Document;

public class WebserviceTask_theFileYouKnow extends AbstractTask {

	private String[] SelectedGenes;

	private Set<CyNode> geneNodes;

	private CyActivator myActivator;

	protected Document document;
	protected String geneID;

	private String fullName = null;
	private String uniprotID = null;
	private String accessions = null; //not needed?
	private String isoforms = null; //not needed?

	// I declare the Global values
	private CyNetworkView myView;
	private VisualStyle visStyle;
	protected MyCytoPanel myCytoPanel;

	public WebserviceTask_theFileYouKnow(Set<CyNode> GENE_NODES, CyActivator CY_ACTIVATOR, CyNetworkView MYVIEW,
			MyCytoPanel myCytoPanel, String[] result) {

		this.geneNodes = GENE_NODES;
		this.SelectedGenes = result;
		this.myActivator = CY_ACTIVATOR;
		this.myView = MYVIEW;
		this.visStyle = this.myActivator.myInterface.getVs();
		this.myCytoPanel = myCytoPanel;

	}

	private void updateView() {
		visStyle.apply(this.myView);
		// we recall applyMyLayout
		this.myActivator.eventHelper.flushPayloadEvents();
		myView.updateView();
		this.myActivator.eventHelper.flushPayloadEvents();
		this.myActivator.taskManager.execute(this.myActivator.applyMyLayout.createTaskIterator(myView));
		this.myActivator.eventHelper.flushPayloadEvents();
		myView.updateView();
		this.myActivator.eventHelper.flushPayloadEvents();
	}

	@Override
	public void run(TaskMonitor taskMonitor) throws Exception {
		taskMonitor.setTitle("Scelta dei nodi da tenere...");

		List<CyNode> okNodes = new ArrayList<CyNode>();
		List<CyNode> koNodes = new ArrayList<CyNode>();

		koNodes.addAll(geneNodes);

		// An empty array selects nothing.
		int n = SelectedGenes.length;

		for (int jj = 0; jj < n; jj++) {
			// Each name is trimmed and matched against the gene nodes' GENESYMBOL whatever its
			// case, so "tp53" selects TP53. A null entry in the array throws here.
			// Two names that resolve to the same node add it twice, which only repeats its
			// selection below.
			for (CyNode gene : geneNodes)
				if (SelectedGenes[jj].trim().equalsIgnoreCase(this.myActivator.myCyNet.getRow(gene).get("GENESYMBOL", String.class)))
					okNodes.add(gene);
		}
		// We remove all the nodes we want to keep
		koNodes.removeAll(okNodes);

		// The other genes are deselected, so the selection is narrowed to the named genes.
		for (CyNode gene : okNodes) {
			this.myActivator.myCyNet.getRow(gene).set("selected", true);
		}
		for (CyNode gene : koNodes) {
			this.myActivator.myCyNet.getRow(gene).set("selected", false);
		}
		this.updateView();

	}// end run
}
