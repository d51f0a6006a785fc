/*
 * Removes, one node per pass, every node of myCyNet whose field column holds content, and bridges
 * each removed node's neighbours. Each incoming source is linked to each outgoing target, and the
 * new edge is typed "inhibition" if either bridged edge is an inhibition, otherwise "activation".
 * After each removal, self-loops and duplicate edges are cleared, with payload events flushed
 * between steps, and the matching set is fetched again. The loop ends when no node matches, and
 * then the panel view is refreshed.
 */
package org.cytoscape.rene;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.cytoscape.model.CyEdge;
import org.cytoscape.model.CyNode;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.work.AbstractTask;
import org.cytoscape.work.TaskMonitor;

public class Task_RemoveUndefinedNodes extends AbstractTask{

	private String field;
	private String content;
	private CyActivator myActivator;
	protected MyCytoPanel myCytoPanel;
	
	public Task_RemoveUndefinedNodes(String FIELD , String CONTENT, CyActivator CY_ACTIVATOR , CyNetworkView MYVIEW, MyCytoPanel myCytoPanel)
	{
		field=FIELD;
		content=CONTENT;
		myActivator=CY_ACTIVATOR;
		this.myCytoPanel=myCytoPanel;
	}

	public void run(TaskMonitor taskMonitor) throws Exception {

		Set<CyNode> NODES=myActivator.myNetwork.getNodesWithValue(field, content);
		// The flag lets only the first node of each fetched set be bridged; the break after its
		// removal ends the pass.
		Integer flag=1;
		while (NODES.size()!=0)
		{
			// one node per pass; the matching set is fetched again after each removal
			for(CyNode node:NODES)
			{
				if (flag==1)
				{
					flag=0;
					if(node!=null)
					{

						List<CyEdge> neighborEdgesIN=myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.INCOMING);
						List<CyEdge> neighborEdgesOUT=myActivator.myCyNet.getAdjacentEdgeList(node, CyEdge.Type.OUTGOING);
						for(CyEdge edge:neighborEdgesIN)
						{
							CyNode sourceNode=edge.getSource();
							String originalType=myActivator.myCyNet.getRow(edge).get("TYPE",String.class);
							for (CyEdge edgeOUT:neighborEdgesOUT)
							{
								CyNode targetNode=edgeOUT.getTarget();
								// Outgoing self-loops are skipped, so no new edge points back at
								// the node being removed.
								if(targetNode!=node)
								{
									String originalTypeOUT=myActivator.myCyNet.getRow(edgeOUT).get("TYPE",String.class);

									// For example, A -inhibition-> X -activation-> B adds A
									// -inhibition-> B, while two activations add A -activation->
									// B.
									if(originalType.toLowerCase().equals("inhibition") || originalTypeOUT.toLowerCase().equals("inhibition"))
									{
										originalTypeOUT="inhibition";
									}
									else
									{
										originalTypeOUT="activation";
									}
									myActivator.myNetwork.addEdge(sourceNode, targetNode, originalTypeOUT, originalTypeOUT,"");
								}
							}
						}
					}
				}
				flag=0;
				// The node is removed only after bridging, because bridging needs its adjacent
				// edges.
				myActivator.myCyNet.removeNodes(Collections.singletonList(node));
				myActivator.eventHelper.flushPayloadEvents();
				myActivator.myNetwork.removeSelfLoopEdges(field, content);
				myActivator.eventHelper.flushPayloadEvents();
				myActivator.myNetwork.removeDuppedEdges();
				myActivator.eventHelper.flushPayloadEvents();
				break;
			} 
			flag=1;
			NODES=myActivator.myNetwork.getNodesWithValue(field, content);
		}
		Thread.sleep(800);
		this.myCytoPanel.updateView();
	}
}
