// Stand-in for the Cytoscape host's visual mapping function factories (discrete, passthrough and continuous).
package org.cytoscape.stubs;

import java.util.HashMap;
import java.util.Map;

import org.cytoscape.model.CyRow;
import org.cytoscape.view.model.VisualProperty;
import org.cytoscape.view.vizmap.VisualMappingFunction;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.mappings.DiscreteMapping;
import org.cytoscape.view.vizmap.mappings.PassthroughMapping;

public class MappingFactory implements VisualMappingFunctionFactory {
	private final String type;

	/** type: the factory's mapping.type. */
	public MappingFactory(String type) {
		this.type = type;
	}

	public <K, V> VisualMappingFunction<K, V> createVisualMappingFunction(String column, Class<K> columnType, VisualProperty<V> vp) {
		if (type.equals("discrete"))
			return new Discrete<K, V>(column, vp);
		if (type.equals("passthrough"))
			return new Passthrough<K, V>(column, vp);
		// Continuous mappings are not implemented here and throw, although the host's continuous
		// factory creates them; columnType is also ignored.
		throw new UnsupportedOperationException(type + " mappings");
	}

	private abstract static class Mapping<K, V> implements VisualMappingFunction<K, V> {
		final String column;
		final VisualProperty<V> vp;

		Mapping(String column, VisualProperty<V> vp) {
			this.column = column;
			this.vp = vp;
		}

		public String getMappingColumnName() {
			return column;
		}

		public VisualProperty<V> getVisualProperty() {
			return vp;
		}
	}

	/** The value put for the row's column value. */
	private static final class Discrete<K, V> extends Mapping<K, V> implements DiscreteMapping<K, V> {
		private final Map<K, V> values = new HashMap<K, V>();

		Discrete(String column, VisualProperty<V> vp) {
			super(column, vp);
		}

		public synchronized <T extends V> void putMapValue(K key, T value) {
			values.put(key, value);
		}

		public synchronized V getMappedValue(CyRow row) {
			return values.get(row.get(column, Object.class));
		}
	}

	/** The column value itself. */
	private static final class Passthrough<K, V> extends Mapping<K, V> implements PassthroughMapping<K, V> {
		Passthrough(String column, VisualProperty<V> vp) {
			super(column, vp);
		}

		@SuppressWarnings("unchecked")
		public V getMappedValue(CyRow row) {
			return (V) row.get(column, Object.class);
		}
	}
}
