/*
 * Shows the rows of the emails table as a one-column, editable Swing table backed by an in-memory
 * copy of those rows. The constructor reads the row count and then loads the values. Edits,
 * inserts and deletes first run SQL through Utils. The copy changes and listeners are told only if
 * that call does not throw. Errors appear in a dialog instead of being thrown.
 */
package com.quanoza.apps.emailripper;

import com.quanoza.apps.utils.Utils;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * <p>Description: TableModel designed specifically for handling email addresses
 * in the application.</p>
 */

@SuppressWarnings({"rawtypes", "serial"})
public class emailTableModel extends AbstractTableModel
{
	private Utils myUtils;
	private Object[][] data;
	private int rowCount;

	public emailTableModel(Utils myUtils)
	{
		this.myUtils = myUtils;
		
		try
		{
			// The row count is read apart from the data, so if this call fails rowCount stays 0
			// and the table shows no rows.
			rowCount = myUtils.getNumberOfRows("emails");
		}
		catch (Exception e1)
		{
			JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e1, "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		updateData();
	}

	public void updateData()
	{
		String sql = "SELECT email FROM emails";
		
		try
		{
			// If the query fails, data keeps its earlier array, or null on the first load.
			data = myUtils.getDatasetAsArray(sql, 1);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public int getColumnCount()
	{
		return 1;
	}

	public int getRowCount()
	{
		return rowCount;
	}

	public String getColumnName(int col)
	{
		// setValueAt puts this name into its UPDATE statement as the column to set.
		String[] columnNames = { "eMail" };

		return columnNames[col];
	}

	public Object getValueAt(int row, int col)
	{
		return data[row][col];
	}

	public Class getColumnClass(int c)
	{
		return String.class;
	}

	public boolean isCellEditable(int row, int col)
	{
		return true;
	}

	// The WHERE clause matches on the old email value, so every row with that value gets the new
	// one.
	public void setValueAt(Object value, int row, int col)
	{
		// Get the primary key of the row being edited
		Object email = data[row][0];

		// Set up the UPDATE statement (single quotes doubled to keep the literals intact)
		String sql = "UPDATE emails SET " + getColumnName(col) + " = '" + String.valueOf(value).replace("'", "''")
				+ "' WHERE email = '" + String.valueOf(email).replace("'", "''") + "'";
		
		try
		{
			myUtils.updateTable(sql);
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Error updating record.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void insertRow(Object[] rowData)
	{
		try
		{
			String sql = "INSERT INTO emails(email) VALUES('" + String.valueOf(rowData[0]).replace("'", "''") + "')";
			
			myUtils.updateTable(sql);
			
			// For example, with 3 cached rows this builds a 4-row array, puts the new row at index
			// 3 and raises rowCount to 4.
			int rows = data.length + 1;
			int columns = getColumnCount();
			Object[][] temp = new Object[rows][columns];
			
			System.arraycopy(data, 0, temp, 0, data.length);
			// The caller's array is stored as it is, not copied.
			temp[data.length] = rowData;
			data = temp;
			
			rowCount++;
			
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Error adding record.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void deleteRow(String eMail)
	{
		try
		{
			String sql = "DELETE FROM emails WHERE email = '" + String.valueOf(eMail).replace("'", "''") + "'";
			
			myUtils.updateTable(sql);
			
			// The whole copy is reloaded instead of one entry being removed, and rowCount is then
			// taken from the reloaded length.
			updateData();
			if (data != null)
			{
				rowCount = data.length;
			}
     		
			fireTableDataChanged();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, "Error deleting record.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
