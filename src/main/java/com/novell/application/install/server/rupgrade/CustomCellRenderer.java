/*
 * Renders each table cell as a label whose text comes straight from the CustomDataModel given to
 * the constructor, drawn in red when that row is highlighted and in black otherwise.
 */
package com.novell.application.install.server.rupgrade;

import com.novell.application.install.util.ToolKit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Custom Cell Renderer..
class CustomCellRenderer extends JLabel implements TableCellRenderer
{
	protected static boolean selected;
	private CustomDataModel myModel;

	public CustomCellRenderer(CustomDataModel model)
	{
		myModel = model;
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		ToolKit tk = new ToolKit();
		Font f = tk.getFont();
    this.setFont(f);
    if (myModel.getHighlight(row) == true)
    	this.setForeground(Color.red);
    else
    	this.setForeground(Color.black);
		selected = isSelected;
		// The value argument is ignored and the text is read from the model at the given row and
		// column instead, so every cell must hold a non-null object.
		this.setText(myModel.getValueAt(row, column).toString());
    return this;
	}
}
