/*
 * Table model backed by fixed-size arrays that are sized once in the constructor: cell values,
 * column headers and a per-row highlight flag that CustomCellRenderer reads to pick the text
 * colour. setNotAvailable should be called before setValueAt, so that "-1" values are replaced
 * with a real string.
 */
package com.novell.application.install.server.rupgrade;

import javax.swing.table.AbstractTableModel;

// Data Model...
class CustomDataModel extends AbstractTableModel
{
	public Object[][] tableArray;
	public String[] headerArray;
	private boolean[] highlightArray;
	int numberOfRows, numberOfColumns;
	String notAvailable;

	public CustomDataModel(int rows, int cols)
	{
		numberOfRows = rows;
		numberOfColumns = cols;
		tableArray = new Object[numberOfRows][numberOfColumns];
		headerArray = new String[numberOfColumns];
		highlightArray = new boolean[numberOfRows];
	}

  public int getColumnCount()
  { 
  	return numberOfColumns; 
  }

	public String getColumnName(int col)
	{ 
		return headerArray[col]; 
	}

  public void setColumnName(String s, int i)
  { 
  	headerArray[i] = new String(s); 
  }

  public int getRowCount()
  { 
  	return numberOfRows; 
  }

  public void setNotAvailable(String s)
  { 
  	notAvailable = new String(s); 
  }

  public Object getValueAt(int row, int col)
  {
  	return tableArray[row][col]; 
  }

  /**
   * Any object whose toString is "-1", such as Integer -1 or the string "-1", is stored as the
   * notAvailable text instead, and obj must not be null.
   */
  public void setValueAt(Object obj, int row, int col)
  {
		// "-1" marks a value that is not available
		if (obj.toString().equals("-1") == true)
			tableArray[row][col] = notAvailable;
		else
			tableArray[row][col] = obj;
  }

  public void setHighlight(int row, boolean highlight)
  { 
  	highlightArray[row] = highlight;
  }

  public boolean getHighlight(int row)
  { 
  	return highlightArray[row]; 
  }
}
