package org.cytoscape.rene;

/**
 * One row of the merged-pathways list: the pathway code and whether it is ticked for removal.
 */
public class CheckListItem {
	private String label;
	private boolean isSelected = false;

	public CheckListItem(String label) {
		this.label = label;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String toString() {
		return label;
	}
}
