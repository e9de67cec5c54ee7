package com.quanoza.apps.emailbroadcaster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.quanoza.apps.utils.TestSupport;
import com.quanoza.apps.utils.Utils;

import jakarta.mail.internet.MimeMessage;

import java.awt.GraphicsEnvironment;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The send run shows its outcome in a message, so the send tests need a display (xvfb-run); without
 * one they are skipped.
 */
class EmailBroadcasterTest
{
  // The tables of GUI_Main's first start, with the mail server pointed at this machine
  private static final String[] SQL = {
    "CREATE TABLE globals(pref_serialKey VARCHAR(30),sys_isValidKey VARCHAR(1),pref_mailServer VARCHAR(255),"
      + "pref_mailUsername VARCHAR(255),pref_mailPassword VARCHAR(255),pref_mailFrom VARCHAR(255),pref_mailSubject VARCHAR(255),"
      + "pref_mailMessage VARCHAR(2000),pref_mailMessage_ishtml VARCHAR(1),pref_mailAuth VARCHAR(1))",
    "CREATE TABLE emails(email VARCHAR(255),sent_status VARCHAR(255))",
    null,
    "INSERT INTO globals(sys_isValidKey,pref_mailServer,pref_mailFrom,pref_mailSubject,pref_mailMessage,pref_mailUsername,"
      + "pref_mailPassword,pref_mailMessage_ishtml,pref_mailAuth) VALUES('0','127.0.0.1','me@mysite.com','Opt-In','Hello list',"
      + "'me@mysite.com','mypassword','0','0')"};

  private Utils utils;
  private JTable table = new JTable();
  private List<String> messages = new CopyOnWriteArrayList<>();


  @BeforeEach
  void newDatabase() throws Exception
  {
    TestSupport.deleteDatabase("emailbroadcaster");
    utils = new Utils(SQL);
  }


  @AfterEach
  void close() throws Exception
  {
    utils.jdbcClose();
  }


  private void send() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
    Thread user = TestSupport.answerDialogs(messages);
    JButton[] buttons = {new JButton(), new JButton(), new JButton()};
    new EmailBroadcaster(utils, "SELECT email, sent_status FROM emails", new JProgressBar(), buttons, table,
                         new JScrollPane()).run();
    TestSupport.await(() -> table.getModel() instanceof emailTableModel);
    user.interrupt();
  }


  @Test
  void sendsTheStoredMessageToEveryAddress() throws Exception
  {
    utils.updateTable("INSERT INTO emails(email) VALUES('ann@example.com')");
    utils.updateTable("INSERT INTO emails(email) VALUES('bob@example.com')");
    GreenMail smtp = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    smtp.start();
    try
    {
      send();
      MimeMessage[] received = smtp.getReceivedMessages();
      assertEquals(2, received.length);
      for (MimeMessage message : received)
      {
        assertEquals("Opt-In", message.getSubject());
        assertEquals("Hello list", ((String) message.getContent()).trim());
      }
    }
    finally
    {
      smtp.stop();
    }
    assertEquals("Sent", table.getValueAt(0, 1));
    assertEquals("Sent", table.getValueAt(1, 1));
    assertEquals(List.of("Sending Complete"), messages);
  }


  @Test
  void noServerGivesAnErrorStatus() throws Exception
  {
    utils.updateTable("INSERT INTO emails(email) VALUES('ann@example.com')");
    send();
    String status = (String) utils.getDatasetAsArray("SELECT sent_status FROM emails", 1)[0][0];
    assertTrue(status.startsWith("Error: "), status);
  }


  @Test
  void aDatabaseErrorIsShown() throws Exception
  {
    utils.executeRawSQL("DROP TABLE emails");
    send();
    assertTrue(messages.get(0).startsWith("Error sending eMail messages."), messages.toString());
  }


  @Test
  void tableModelAddEditDelete() throws Exception
  {
    emailTableModel model = new emailTableModel(utils);
    model.insertRow(new Object[] {"ann@example.com", ""});
    model.insertRow(new Object[] {"bob@example.com", ""});
    assertEquals(2, model.getRowCount());

    model.setValueAt("ann@example.org", 0, 0);
    model.deleteRow("bob@example.com");
    assertEquals(1, model.getRowCount());
    assertEquals("ann@example.org", model.getValueAt(0, 0));
    assertEquals("ann@example.org", utils.getDatasetAsArray("SELECT email FROM emails", 1)[0][0]);
  }
}
