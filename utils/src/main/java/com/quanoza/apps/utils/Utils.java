package com.quanoza.apps.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Database access shared by the three programs. Each program keeps its own HSQLDB database in
 * ~/.quanoza/&lt;program&gt;, named after the package of the class that opens it, so the programs
 * never share tables.
 */
public class Utils
{
  private Connection conn;


  /**
   * Opens the calling program's database. A new database gets the given statements, run in order
   * with null entries skipped; a database that already has tables is opened as it is.
   */
  public Utils(String[] sqlStatements) throws SQLException
  {
    String program = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                                .getCallerClass().getPackageName();
    File dir = new File(System.getProperty("user.home"), ".quanoza/" + program.substring(program.lastIndexOf('.') + 1));
    // write_delay=false puts every change on disk at once, so a program that exits without
    // jdbcClose keeps what it saved.
    conn = DriverManager.getConnection("jdbc:hsqldb:file:" + new File(dir, "db").getPath() + ";hsqldb.write_delay=false", "SA", "");

    try (ResultSet tables = conn.getMetaData().getTables(null, "PUBLIC", "%", null))
    {
      if (tables.next())
        return;
    }
    for (String sql : sqlStatements)
    {
      if (sql != null)
        executeRawSQL(sql);
    }
  }


  /**
   * @return the named column of the globals row, null where it is unset
   * @throws SQLException where globals has no such column
   */
  public String getGlobal(String name) throws SQLException
  {
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT " + name + " FROM globals"))
    {
      return rs.next() ? rs.getString(1) : null;
    }
  }


  public void setGlobal(String name, String value) throws SQLException
  {
    updateTable("UPDATE globals SET " + name + " = ?", value);
  }


  public int getNumberOfRows(String table) throws SQLException
  {
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table))
    {
      rs.next();
      return rs.getInt(1);
    }
  }


  public ResultSet getRawSQL(String sql) throws SQLException
  {
    return conn.createStatement().executeQuery(sql);
  }


  /**
   * Runs an INSERT, UPDATE or DELETE, with values for its ? parameters in order.
   *
   * @return the number of rows changed
   */
  public int updateTable(String sql, Object... values) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
      {
        ps.setObject(i + 1, values[i]);
      }
      return ps.executeUpdate();
    }
  }


  public void executeRawSQL(String sql) throws SQLException
  {
    try (Statement st = conn.createStatement())
    {
      st.execute(sql);
    }
  }


  /**
   * @return the first columns of each row as strings; no rows give an array of length 0
   */
  public Object[][] getDatasetAsArray(String sql, int columns) throws SQLException
  {
    List<Object[]> rows = new ArrayList<>();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql))
    {
      while (rs.next())
      {
        Object[] row = new Object[columns];
        for (int i = 0; i < columns; i++)
        {
          row[i] = rs.getString(i + 1);
        }
        rows.add(row);
      }
    }
    return rows.toArray(new Object[0][]);
  }


  /**
   * @return the number of rows deleted
   */
  public int clearTable(String table) throws SQLException
  {
    return updateTable("DELETE FROM " + table);
  }


  /**
   * Writes the rows of sql to file, one line each, every field in double quotes (a quote inside
   * is doubled, an unset one is empty), as CSVReader reads them.
   *
   * @return the message for the user: how many records went to which file, or why none did
   */
  public String runCSVExport(String sql, int columns, File file) throws Exception
  {
    Object[][] data = getDatasetAsArray(sql, columns);
    if (data.length == 0)
      return "There are no records to export.";

    try (BufferedWriter out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))
    {
      for (Object[] row : data)
      {
        for (int i = 0; i < columns; i++)
        {
          String field = row[i] == null ? "" : row[i].toString();
          out.write((i > 0 ? ",\"" : "\"") + field.replace("\"", "\"\"") + "\"");
        }
        out.newLine();
      }
    }
    return data.length + " records exported to " + file.getPath();
  }


  /**
   * Stand-in for the vendor's serial-key check, whose scheme is not part of these sources: it
   * accepts no key, so the programs stay in demo mode.
   */
  public boolean isValidSerial(String key, int productNumber)
  {
    return false;
  }


  public void jdbcClose() throws SQLException
  {
    executeRawSQL("SHUTDOWN");
    conn.close();
  }
}
