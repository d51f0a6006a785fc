// Stand-in for the Cytoscape 3 API (the host program is not rebuilt): only what the app calls.
package org.cytoscape.model;

import java.util.Collection;
import java.util.List;

public interface CyTable {
	CyColumn getPrimaryKey();

	CyColumn getColumn(String columnName);

	Collection<CyColumn> getColumns();

	<T> void createColumn(String columnName, Class<? extends T> type, boolean isImmutable);

	<T> void createListColumn(String columnName, Class<T> listElementType, boolean isImmutable);

	void deleteColumn(String columnName);

	CyRow getRow(Object primaryKey);

	List<CyRow> getAllRows();

	Collection<CyRow> getMatchingRows(String columnName, Object value);
}
