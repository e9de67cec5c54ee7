package com.quanoza.apps.emailvalidator;

import com.quanoza.apps.utils.Utils;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class emailTableModel extends AbstractTableModel {

	private Utils myUtils;
	private Object data[][];
	private int rowCount;

	public emailTableModel(Utils myUtils) {
		this.myUtils = myUtils;
		try {
			// Get the number of rows in the dataset.
			rowCount = myUtils.getNumberOfRows("emails");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Error loading email records.\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		updateData();
	}

	public void updateData() {
		try {
			// Get the dataset as a 2-dimension
			// array.
			data = myUtils.getDatasetAsArray(
					"SELECT name, email, status FROM emails", 3);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Error loading email records.\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public int getColumnCount() {
		// Three columns
		return 3;
	}

	public int getRowCount() {
		/*
		 * Get number of rows in table model
		 */
		return rowCount;
	}

	public String getColumnName(int col) {
		/*
		 * Set column names.
		 */
		String columnNames[] = { "Name", "eMail", "Status" };
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		/*
		 * Get value of data at supplied position in
		 * table model
		 */
		return data[row][col];
	}

	public Class getColumnClass(int c) {
		// All our data is String, set
		// them as such in the table.
		return String.class;
	}

	public boolean isCellEditable(int row, int col) {
		/*
		 * Enable edits.
		 */
		return true;
	}

	public void setValueAt(Object value, int row, int col) {
		/*
		 * Function to update data both on screen and in the
		 * database
		 */

		// Get the email for the row being updated.
		Object email = data[row][1];
		String sql = "UPDATE emails SET " + getColumnName(col) + " = '"
				+ escapeSql(value) + "' WHERE email = '" + escapeSql(email) + "'";

		try {
			// Update the database with the new value.
			myUtils.updateTable(sql);

			// Update the value in the JTable as well.
			data[row][col] = value;

			// Fire the TableModelEvent
			fireTableCellUpdated(row, col);
		} catch (Exception e) {
			// Error catch, just display a dialog.
			JOptionPane.showMessageDialog(null,
					"Error updating record.\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void insertRow(Object[] rowData) {
		/*
		 * Insert a new row.
		 */
		try {

			String sql = "INSERT INTO emails(name,email,status) VALUES(?,?,?)";
			myUtils.updateTable(sql, rowData[0], rowData[1], rowData[2]);

			// Create a new array with +1 the length
			// of the old one to suit new data.
			int rows = data.length + 1;
			if (rows == 1)
				updateData();
			int columns = data[0].length;

			// Copy old data to new array.
			Object[][] temp = new Object[rows][columns];
			System.arraycopy(data, 0, temp, 0, data.length);

			// Add the new data to the new array.
			if (rows == 1)
				temp[data.length - 1] = rowData;
			else
				temp[data.length] = rowData;

			data = temp;
			rowCount++;

			// Let the other components know about the new
			// data so they can update themselves.
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Error adding record.\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void deleteRow(String eMail) {
		/*
		 * Delete row corresponding to supplied email address.
		 */
		try {

			String sql = "DELETE FROM emails WHERE email = '" + escapeSql(eMail) + "'";

			myUtils.updateTable(sql);
			updateData();
			if (data != null)
				rowCount = data.length;

			fireTableDataChanged();

		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Error deleting record.\n" + e, "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	// Doubles single quotes so a value can be placed inside an SQL string literal.
	private static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
}
