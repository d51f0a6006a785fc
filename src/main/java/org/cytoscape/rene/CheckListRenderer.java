/*
 * Paints each row of a JList of CheckListItem values with one reused JCheckBox, ticked from the
 * item's flag and labelled with its label.
 */
package org.cytoscape.rene;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws each CheckListItem as a check box holding its label.
 */
public class CheckListRenderer extends JCheckBox implements ListCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		// Every row reuses this one box, so tick, text and background are all reset on each call.
		setSelected(((CheckListItem) value).isSelected());
		setText(value.toString());
		setBackground(list.getBackground());
		return this;
	}
}
