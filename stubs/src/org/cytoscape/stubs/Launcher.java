// Stand-in for the Cytoscape host's start: the OSGi framework, the host services, the app's activator and the window.
package org.cytoscape.stubs;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.application.swing.CytoPanelComponent;
import org.cytoscape.event.CyEventHelper;
import org.cytoscape.io.read.CyNetworkReaderManager;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.rene.CyActivator;
import org.cytoscape.session.CyNetworkNaming;
import org.cytoscape.view.layout.CyLayoutAlgorithm;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.TaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public final class Launcher {
	public final BundleContext bc;
	public final CyActivator activator;
	public final Desktop desktop;
	/** The background task manager (TaskManager and DialogTaskManager). */
	public final TaskManagerImpl taskManager;

	private Launcher(BundleContext bc, CyActivator activator, Desktop desktop, TaskManagerImpl taskManager) {
		this.bc = bc;
		this.activator = activator;
		this.desktop = desktop;
		this.taskManager = taskManager;
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Does the host's part: services, web services, the app's start, then the window. */
	public static Launcher start() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		BundleContext bc = felix.getBundleContext();

		Desktop desktop = new Desktop();
		TaskManagerImpl taskManager = new TaskManagerImpl();
		NetworkManagerImpl networkManager = new NetworkManagerImpl();
		CyNetworkFactory networkFactory = NetworkImpl::new;
		CyLayoutAlgorithm grid = new GridLayout();
		bc.registerService(CySwingApplication.class, desktop, null);
		bc.registerService(CyApplicationManager.class, new CyApplicationManager() {
		}, null);
		bc.registerService(CyEventHelper.class, desktop, null);
		bc.registerService(CyNetworkNaming.class, networkManager, null);
		bc.registerService(CyNetworkFactory.class, networkFactory, null);
		bc.registerService(CyNetworkManager.class, networkManager, null);
		bc.registerService(CyNetworkViewFactory.class, network -> new NetworkViewImpl(network, desktop), null);
		bc.registerService(CyNetworkViewManager.class, desktop, null);
		bc.registerService(VisualMappingManager.class, new StyleImpl.Manager(), null);
		bc.registerService(VisualStyleFactory.class, StyleImpl::new, null);
		for (String type : new String[] { "continuous", "discrete", "passthrough" })
			bc.registerService(VisualMappingFunctionFactory.class, new MappingFactory(type), new Hashtable<String, String>(Map.of("mapping.type", type)));
		bc.registerService(CyLayoutAlgorithmManager.class, () -> grid, null);
		bc.registerService(TaskManager.class, taskManager, null);
		bc.registerService(DialogTaskManager.class, taskManager, null);
		bc.registerService(SynchronousTaskManager.class, TaskManagerImpl.SYNCHRONOUS, null);
		bc.registerService(CyNetworkReaderManager.class, new NetworkReaderManagerImpl(networkFactory), null);

		int port = WebServices.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));

		CyActivator activator = new CyActivator();
		// The activator is built and started here with the framework's own bundle context, whereas
		// the host installs the app as a bundle and the framework starts it with that bundle's
		// context.
		activator.start(bc);

		// the host puts the registered panels and actions into its window
		List<CytoPanelComponent> panels = services(bc, CytoPanelComponent.class);
		List<CyAction> actions = services(bc, CyAction.class);
		SwingUtilities.invokeAndWait(() -> {
			for (CytoPanelComponent panel : panels)
				desktop.west.add(panel);
			for (CyAction action : actions)
				desktop.addAction(action);
			desktop.show();
		});
		return new Launcher(bc, activator, desktop, taskManager);
	}

	private static <S> List<S> services(BundleContext bc, Class<S> type) throws Exception {
		List<S> found = new ArrayList<S>();
		for (ServiceReference<S> ref : bc.getServiceReferences(type, null))
			found.add(bc.getService(ref));
		return found;
	}
}
