/*
 * Registers the ReNE app with Cytoscape when its bundle starts. start first looks up every needed
 * platform service and keeps it in a field. It then creates one named network, adds it to the
 * network manager and wraps it in a Network and a VisualInterfaceKEGG layer. Finally it registers
 * a side panel, a menu action that brings the panel forward, and a layout task factory. The
 * activator hands itself to other classes, which reach the stored services and the network through
 * the getters, so the fields must be filled before it is handed out.
 */
package org.cytoscape.rene;

import java.io.IOException;
import java.util.Properties;

import javax.xml.xpath.XPathExpressionException;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.io.read.CyNetworkReaderManager;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.task.NetworkViewTaskFactory;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkView;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.TunableSetter;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

public class CyActivator extends AbstractCyActivator {

	/**
	 * The single network this app builds in start; other classes in the package reach it through
	 * getMyCyNet or read this package-visible field directly.
	 */
	CyNetwork myCyNet;
	Network myNetwork;
	CyNetworkView myView;
	VisualInterfaceKEGG myInterface;
	CyNetworkViewFactory cyNetworkViewFactoryServiceRef;
	CyNetworkViewManager cyNetworkViewManagerServiceRef;
	CyNetworkNaming cyNetworkNamingServiceRef;
	CyNetworkFactory cyNetworkFactoryServiceRef;
	CyNetworkManager cyNetworkManagerServiceRef;
	VisualMappingManager vmmServiceRef;
	VisualStyleFactory visualStyleFactoryServiceRef;
	/**
	 * Three handles on the same service interface, told apart only by the mapping.type filter used
	 * in start: continuous, discrete and passthrough.
	 */
	VisualMappingFunctionFactory vmfFactoryC;
	VisualMappingFunctionFactory vmfFactoryD;
	VisualMappingFunctionFactory vmfFactoryP;
	CyEventHelper eventHelper;
	CyLayoutAlgorithmManager layoutManager;
	/**
	 * Built from layoutManager in start and registered as a NetworkViewTaskFactory with empty
	 * properties, so Cytoscape can offer it for network views.
	 */
	MyLayoutTask applyMyLayout;
	
	TunableSetter tunableSetter;
	TaskManager taskManager;
	SynchronousTaskManager synchronousTaskManager ;
	 DialogTaskManager dialogTaskManager;
	CyNetworkReaderManager myCyNetReaderManager;
	/**
	 * Kept from start so the bundle context stays reachable after activation.
	 */
	BundleContext bc;

	public void start(BundleContext bc) throws IOException, XPathExpressionException {
		// Make sure that when we want to access the CytoPanels and
		// CytoscapeDesktop that we do it via getService()
		CySwingApplication cytoscapeDesktopService = (CySwingApplication) getService(bc,
				CySwingApplication.class);

		CyApplicationManager cyApplicationManagerService = (CyApplicationManager) getService(bc,
				CyApplicationManager.class);

		eventHelper = (CyEventHelper) getService(bc, CyEventHelper.class);
		
		this.bc=bc;

		//Get services
		
		cyNetworkNamingServiceRef = (CyNetworkNaming) getService(bc,CyNetworkNaming.class);
		cyNetworkFactoryServiceRef = (CyNetworkFactory) getService(bc,CyNetworkFactory.class);
		cyNetworkManagerServiceRef = (CyNetworkManager) getService(bc,CyNetworkManager.class);
		cyNetworkViewFactoryServiceRef = (CyNetworkViewFactory) getService(bc, CyNetworkViewFactory.class);
		cyNetworkViewManagerServiceRef = (CyNetworkViewManager) getService(bc,CyNetworkViewManager.class);
		vmmServiceRef = (VisualMappingManager) getService(bc,	VisualMappingManager.class);
		visualStyleFactoryServiceRef = (VisualStyleFactory) getService(bc,	VisualStyleFactory.class);
		// The filter on the mapping.type service property picks which registered mapping factory
		// is returned.
		vmfFactoryC = (VisualMappingFunctionFactory) getService(bc,VisualMappingFunctionFactory.class, "(mapping.type=continuous)");
		vmfFactoryD = (VisualMappingFunctionFactory) getService(bc,VisualMappingFunctionFactory.class, "(mapping.type=discrete)");
		vmfFactoryP = (VisualMappingFunctionFactory) getService(bc,VisualMappingFunctionFactory.class, "(mapping.type=passthrough)");	
		
		layoutManager =(CyLayoutAlgorithmManager) getService(bc,CyLayoutAlgorithmManager.class);
		applyMyLayout= new MyLayoutTask(layoutManager);
		
		taskManager=(TaskManager)getService(bc,TaskManager.class);
		synchronousTaskManager=(SynchronousTaskManager)getService(bc,SynchronousTaskManager.class);
		
		// register the layout task
		registerService(bc, applyMyLayout, NetworkViewTaskFactory.class, new Properties());
			
		dialogTaskManager=(DialogTaskManager) getService(bc, DialogTaskManager.class);
	
		  myCyNetReaderManager = (CyNetworkReaderManager) getService(bc, CyNetworkReaderManager.class);
		
			
		//Create network
		myCyNet = cyNetworkFactoryServiceRef.createNetwork();

		//Set the name
		myCyNet.getRow(myCyNet).set("name", cyNetworkNamingServiceRef.getSuggestedNetworkTitle("ReNE Plugin Network"));

		// An early return here also skips adding the network to the manager and registering the
		// panel and the menu action.
		if(myCyNet==null) return;
		
		//Move the network into the NetworkManager.
		cyNetworkManagerServiceRef.addNetwork(myCyNet);

		//Create my new network.
	    myNetwork= new Network(myCyNet,this);

		//Create the visual interface layer.
		myInterface= new VisualInterfaceKEGG(myCyNet,cyNetworkViewFactoryServiceRef, cyNetworkViewManagerServiceRef, visualStyleFactoryServiceRef, vmfFactoryC, vmfFactoryD,vmfFactoryP, myView, vmmServiceRef);
		// The panel gets this activator so it can reach the network and services; the same panel
		// instance goes to the action, which finds it in the west CytoPanel by identity.
		MyCytoPanel myCytoPanel = new MyCytoPanel(this);
		
		// Create the action, will be used for add the cytoPanel into Cytoscape
		    AddCytoPanelAction cytoPanelAction = new AddCytoPanelAction(cytoscapeDesktopService, myCytoPanel);
		    
		// Register above components
		    registerService(bc, myCytoPanel, CytoPanelComponent.class, new Properties());
		    // Registering as a CyAction puts the ReNE item in the Apps menu.
		    registerService(bc, cytoPanelAction, CyAction.class, new Properties());		       
		    
		System.out.println("FineActivator");

	}

	/**
	 * Null until start has created the network.
	 */
	public CyNetwork getMyCyNet(){
		return myCyNet;
	}
	
		public Network getMyNetwork(){
		return myNetwork;
	}

	public CyNetworkView getMyView() {
		return myView;
	}

	public CyNetworkViewFactory getCyNetworkViewFactoryServiceRef() {
		return cyNetworkViewFactoryServiceRef;
	}

	public CyNetworkViewManager getCyNetworkViewManagerServiceRef() {
		return cyNetworkViewManagerServiceRef;
	}

	public CyNetworkNaming getCyNetworkNamingServiceRef() {
		return cyNetworkNamingServiceRef;
	}

	public CyNetworkFactory getCyNetworkFactoryServiceRef() {
		return cyNetworkFactoryServiceRef;
	}

	public CyNetworkManager getCyNetworkManagerServiceRef() {
		return cyNetworkManagerServiceRef;
	}

	public VisualMappingManager getVmmServiceRef() {
		return vmmServiceRef;
	}

	public VisualStyleFactory getVisualStyleFactoryServiceRef() {
		return visualStyleFactoryServiceRef;
	}

	public VisualMappingFunctionFactory getVmfFactoryC() {
		return vmfFactoryC;
	}

	public VisualMappingFunctionFactory getVmfFactoryD() {
		return vmfFactoryD;
	}

	public VisualMappingFunctionFactory getVmfFactoryP() {
		return vmfFactoryP;
	}

}
