// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.service.util;

import java.util.Hashtable;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public abstract class AbstractCyActivator implements BundleActivator {

	protected Object getService(BundleContext bc, Class<?> serviceClass) {
		return getService(bc, serviceClass, null);
	}

	/** The first service registered under the class and matching the filter; null when none. */
	protected Object getService(BundleContext bc, Class<?> serviceClass, String filter) {
		try {
			ServiceReference<?>[] refs = bc.getServiceReferences(serviceClass.getName(), filter);
			return refs == null ? null : bc.getService(refs[0]);
		} catch (InvalidSyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected void registerService(BundleContext bc, Object service, Class<?> serviceClass, Properties props) {
		Hashtable<String, Object> dictionary = new Hashtable<String, Object>();
		for (String key : props.stringPropertyNames())
			dictionary.put(key, props.getProperty(key));
		bc.registerService(serviceClass.getName(), service, dictionary);
	}

	public void stop(BundleContext bc) {
	}
}
