package com.quanoza.apps.emailbroadcaster;

import com.quanoza.apps.utils.Utils;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over the email and sent_status columns of emails. Every edit, insert and delete goes
 * to the database first and then to the cached array.
 */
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
      // The row count is read separately from data. If it fails, rowCount stays 0, the table
      // shows no rows and the error is shown.
      rowCount = myUtils.getNumberOfRows("emails");
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
      updateData();
  }


  public void updateData()
  {
    try
    {
      // If the query fails, data keeps its previous contents, which is null on the first load, and
      // the error is shown.
      data = myUtils.getDatasetAsArray("SELECT email, sent_status FROM emails", 2);
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }


  public int getColumnCount()
  {
    return 2;
  }


  public int getRowCount()
  {
    return rowCount;
  }


  public String getColumnName(int col)
  {
    // These names are also used as database column names in setValueAt.
    String[] columnNames = {"eMail", "Sent_Status"};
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


  public void setValueAt(Object value, int row, int col)
  {
    // Rows are keyed by address, so the update changes every row with that email.
    Object email = data[row][0];
    // Update the database
    String sql = "UPDATE emails SET " + getColumnName(col) + " = '" + escapeSql(value) + "' WHERE email = '" + escapeSql(email) + "'";

    try
    {
      myUtils.updateTable(sql);
      // The cache changes only after the database update succeeds.
      data[row][col] = value;
      fireTableCellUpdated(row, col);
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Error updating record.\n" + e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }


  // Methods to add or delete rows
  public void insertRow(Object[] indata)
  {
    try
    {
      // Update the database
      String sql = "INSERT INTO emails(email) VALUES('" + escapeSql(indata[0]) + "')";
      myUtils.updateTable(sql);
      // With an empty cache, the reload already contains the new row. For example, data.length
      // becomes 1 and rows stays 1, so temp[0] is replaced by indata.
      int rows = data.length + 1;
      if (rows == 1)
        updateData();
      int columns = data[0].length;
      Object[][] temp = new Object[rows][columns];
      System.arraycopy(data, 0, temp, 0, data.length);
      if (rows == 1)
        temp[data.length - 1] = indata;
      else
        temp[data.length] = indata;
      data = temp;

      rowCount++;
      fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Error adding record.\n" + e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }


  public void deleteRow(String eMail)
  {
    try
    {
      // Update the database
      String sql = "DELETE FROM emails WHERE email = '" + escapeSql(eMail) + "'";
      myUtils.updateTable(sql);
      updateData();
      rowCount = data.length;

      fireTableDataChanged();
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Error deleting record.\n" + e, "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }


  // Doubles single quotes so the value can be embedded in an SQL string literal
  private static String escapeSql(Object value)
  {
    return String.valueOf(value).replace("'", "''");
  }
}
