// Stand-in for the Cytoscape host's table model: typed columns by name, one row per SUID.
package org.cytoscape.stubs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.cytoscape.model.CyColumn;
import org.cytoscape.model.CyIdentifiable;
import org.cytoscape.model.CyNetwork;
import org.cytoscape.model.CyRow;
import org.cytoscape.model.CyTable;

/** Its methods lock the table; rows are added and removed by the network. */
public class TableImpl implements CyTable {
	private final Map<String, Column> columns = new LinkedHashMap<String, Column>();
	private final Map<Long, Row> rows = new LinkedHashMap<Long, Row>();

	TableImpl() {
		createColumn(CyIdentifiable.SUID, Long.class, true);
		createColumn(CyNetwork.NAME, String.class, false);
	}

	public synchronized CyColumn getPrimaryKey() {
		return columns.get(CyIdentifiable.SUID);
	}

	public synchronized CyColumn getColumn(String name) {
		return columns.get(name);
	}

	public synchronized Collection<CyColumn> getColumns() {
		return new ArrayList<CyColumn>(columns.values());
	}

	public synchronized <T> void createColumn(String name, Class<? extends T> type, boolean immutable) {
		add(new Column(name, type, null, immutable));
	}

	public synchronized <T> void createListColumn(String name, Class<T> elementType, boolean immutable) {
		add(new Column(name, List.class, elementType, immutable));
	}

	private void add(Column column) {
		if (columns.containsKey(column.name))
			throw new IllegalArgumentException("column already exists: " + column.name);
		columns.put(column.name, column);
	}

	/**
	 * Immutable columns, the SUID key included, are deleted like any other; the host's table
	 * refuses to delete an immutable column with an IllegalArgumentException.
	 */
	public synchronized void deleteColumn(String name) {
		if (columns.remove(name) != null)
			for (Row row : rows.values())
				row.values.remove(name);
	}

	/**
	 * An unknown key gives null here, whereas the host's getRow creates a row for a key not yet in
	 * the table.
	 */
	public synchronized CyRow getRow(Object key) {
		return rows.get(key);
	}

	public synchronized List<CyRow> getAllRows() {
		return new ArrayList<CyRow>(rows.values());
	}

	public synchronized Collection<CyRow> getMatchingRows(String column, Object value) {
		List<CyRow> found = new ArrayList<CyRow>();
		for (Row row : rows.values())
			if (Objects.equals(row.values.get(column), value))
				found.add(row);
		return found;
	}

	synchronized void addRow(Long suid) {
		Row row = new Row();
		row.values.put(CyIdentifiable.SUID, suid);
		rows.put(suid, row);
	}

	synchronized void removeRow(Long suid) {
		rows.remove(suid);
	}

	private static final class Column implements CyColumn {
		final String name;
		final Class<?> type, elementType;
		final boolean immutable;

		Column(String name, Class<?> type, Class<?> elementType, boolean immutable) {
			this.name = name;
			this.type = type;
			this.elementType = elementType;
			this.immutable = immutable;
		}

		public String getName() {
			return name;
		}

		public Class<?> getType() {
			return type;
		}

		public Class<?> getListElementType() {
			return elementType;
		}

		public boolean isImmutable() {
			return immutable;
		}
	}

	private final class Row implements CyRow {
		// only columns that exist have a value here: deleteColumn drops theirs
		final Map<String, Object> values = new HashMap<String, Object>();

		public <T> T get(String column, Class<? extends T> type) {
			synchronized (TableImpl.this) {
				return type.cast(values.get(column));
			}
		}

		public <T> void set(String name, T value) {
			synchronized (TableImpl.this) {
				Column column = columns.get(name);
				if (column == null)
					throw new IllegalArgumentException("no column " + name);
				if (value != null && !column.type.isInstance(value))
					throw new IllegalArgumentException(name + " holds " + column.type.getSimpleName() + ", not " + value.getClass().getSimpleName());
				values.put(name, value);
			}
		}

		public Map<String, Object> getAllValues() {
			synchronized (TableImpl.this) {
				Map<String, Object> all = new LinkedHashMap<String, Object>();
				for (String name : columns.keySet())
					all.put(name, values.get(name));
				return all;
			}
		}

		public CyTable getTable() {
			return TableImpl.this;
		}
	}
}
