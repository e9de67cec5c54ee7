/*
 * Tests Utils against a fresh HSQLDB database for each test, and CSVReader both alone and as the
 * reader of Utils' export. Before each test the "utils" folder is deleted and a new Utils runs
 * SQL, so each test starts with one globals row holding sys_version 1.0 and an empty emails table.
 */
package com.quanoza.apps.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;
import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest
{
  // index 1 is left null, as the broadcaster leaves index 2
  private static final String[] SQL = {
    "CREATE TABLE globals(pref_serialKey VARCHAR(30),sys_version VARCHAR(5))",
    null,
    "CREATE TABLE emails(email VARCHAR(255),name VARCHAR(255))",
    "INSERT INTO globals(sys_version) VALUES('1.0')"};

  private Utils utils;


  @BeforeEach
  void newDatabase() throws Exception
  {
    // Utils names its folder after the last part of the caller's package, com.quanoza.apps.utils
    // here, hence "utils".
    TestSupport.deleteDatabase("utils");
    utils = new Utils(SQL);
  }


  @AfterEach
  void close() throws Exception
  {
    utils.jdbcClose();
  }


  @Test
  void laterStartKeepsTheDataAndRunsNoStatement() throws Exception
  {
    utils.setGlobal("pref_serialKey", "KEY");
    utils.updateTable("INSERT INTO emails(email) VALUES(?)", "a@b.com");
    // Reopening the same folder finds tables and skips SQL; had the INSERT run again, globals
    // would count two rows.
    utils.jdbcClose();

    utils = new Utils(SQL);
    assertEquals(1, utils.getNumberOfRows("globals"));
    assertEquals("KEY", utils.getGlobal("pref_serialKey"));
    assertEquals(1, utils.getNumberOfRows("emails"));
  }


  @Test
  void globals() throws Exception
  {
    assertEquals("1.0", utils.getGlobal("sys_version"));
    assertNull(utils.getGlobal("pref_serialKey"));
    // The quote needs no escaping because setGlobal passes the value as a ? parameter.
    utils.setGlobal("pref_serialKey", "it's");
    assertEquals("it's", utils.getGlobal("pref_serialKey"));
    // Column names go into the SELECT text, so an unknown one fails in the database.
    assertThrows(SQLException.class, () -> utils.getGlobal("no_such_column"));
  }


  @Test
  void datasetAndClearTable() throws Exception
  {
    assertEquals(0, utils.getDatasetAsArray("SELECT email, name FROM emails", 2).length);

    utils.updateTable("INSERT INTO emails(email, name) VALUES(?, ?)", "a@b.com", "A");
    utils.updateTable("INSERT INTO emails(email) VALUES('c@d.com')");
    Object[][] data = utils.getDatasetAsArray("SELECT email, name FROM emails", 2);
    assertArrayEquals(new Object[] {"a@b.com", "A"}, data[0]);
    // The name left unset comes back as null, not an empty string.
    assertArrayEquals(new Object[] {"c@d.com", null}, data[1]);

    assertEquals(2, utils.clearTable("emails"));
    assertEquals(0, utils.getNumberOfRows("emails"));
  }


  @Test
  void exportReadsBackThroughCSVReader(@TempDir Path dir) throws Exception
  {
    File file = dir.resolve("out.csv").toFile();
    assertEquals("There are no records to export.", utils.runCSVExport("SELECT email, name FROM emails", 2, file));
    // With no rows the file is never opened, so it is not created.
    assertFalse(file.exists());

    // A comma and quotes inside a field must survive the round trip: written as "Doe, ""Jo""",
    // read back as Doe, "Jo".
    utils.updateTable("INSERT INTO emails(email, name) VALUES(?, ?)", "a@b.com", "Doe, \"Jo\"");
    utils.updateTable("INSERT INTO emails(email) VALUES(?)", "c@d.com");
    String message = utils.runCSVExport("SELECT email, name FROM emails", 2, file);
    assertTrue(message.startsWith("2 records exported to " + file.getPath()), message);

    CSVReader csv = new CSVReader(new FileReader(file));
    assertArrayEquals(new String[] {"a@b.com", "Doe, \"Jo\""}, csv.getAllFieldsInLine());
    // The null name was written as "", which reads back as an empty field.
    assertArrayEquals(new String[] {"c@d.com", ""}, csv.getAllFieldsInLine());
    assertThrows(EOFException.class, csv::getAllFieldsInLine);
    csv.close();
  }


  @Test
  void csvReaderFields() throws Exception
  {
    // The blank and spaces-only lines are skipped, and spaces around the unquoted commas are
    // trimmed.
    CSVReader csv = new CSVReader(new StringReader(
        "\"johndoe@yahoo.com\",\"John Doe\"\n\n  \njane@x.com , Jane\n\"only@x.com\"\n"));
    assertArrayEquals(new String[] {"johndoe@yahoo.com", "John Doe"}, csv.getAllFieldsInLine());
    assertArrayEquals(new String[] {"jane@x.com", "Jane"}, csv.getAllFieldsInLine());
    assertArrayEquals(new String[] {"only@x.com"}, csv.getAllFieldsInLine());
    assertThrows(EOFException.class, csv::getAllFieldsInLine);
  }
}
