/*
 * Sends the stored email message to each address returned by a caller-supplied query, and writes
 * each outcome into that address's sent_status in the emails table. The constructor builds the
 * mailer from stored mail preferences. run starts a background thread that disables the given
 * buttons and walks the result set, calling sendEmail and then one UPDATE per row while advancing
 * the progress bar. Whether sending finishes or fails, the thread then clears the bar, re-enables
 * the buttons and rebuilds the table model through updateEmailTableModel.
 */
package com.quanoza.apps.emailbroadcaster;

import com.quanoza.apps.utils.Utils;
import com.quanoza.apps.utils.eMailer;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EmailBroadcaster
{
  private Utils myUtils;
  private eMailer myEMailer;
  private String sql;
  private JProgressBar ProgressBar;
  private JButton[] buttons;
  private JTable myTable;
  private JScrollPane myPane;


  public EmailBroadcaster(Utils myUtils, String sql, JProgressBar ProgressBar, 
                          JButton[] buttons, JTable myTable, JScrollPane myPane)
  {
    this.myUtils = myUtils;
    this.sql = sql;
    this.ProgressBar = ProgressBar;
    this.buttons = buttons;
    this.myTable = myTable;
    this.myPane = myPane;

    // Initialize the mailer object 
    try
    {
      // Authentication is on only when the stored value is exactly "1". If any preference read
      // throws, myEMailer stays null, and every later sendMail call fails inside sendEmail's
      // catch, recorded as "Error: ..." per address.
      boolean shouldAuth = myUtils.getGlobal("pref_mailAuth").compareTo("1") == 0;
      myEMailer = new eMailer(myUtils.getGlobal("pref_mailServer"), myUtils.getGlobal("pref_mailUsername"),
                              myUtils.getGlobal("pref_mailPassword"), shouldAuth);
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
  }


  public void run()
  {
    /* Run as separate thread to expose progress to
     * user continuously */
    Thread t = new Thread()
    {
      public void run()
      {
        int i = 0, max;

        try
        {

          setButtonsEnabled(false);
          /* Set up the progress bar range */
          max = myUtils.getNumberOfRows("emails");
          // The maximum is the row count of the whole emails table, not of the query. Because
          // setValue(i++) uses i before incrementing, three rows set the bar to 0, 1 and 2.
          ProgressBar.setMinimum(0);
          ProgressBar.setMaximum(max);

          ResultSet rs = myUtils.getRawSQL(sql);
          while (rs.next())
          {
            String email = rs.getString("email");
            String status = sendEmail(email);
            // The row is matched by address, so duplicate addresses all receive the same status.
            myUtils.updateTable("UPDATE emails SET sent_status = '"+escapeSql(status)+"' WHERE email = '"+escapeSql(email)+"'");
            ProgressBar.setValue(i++);
          }
          rs.close();
          JOptionPane.showMessageDialog(null, "Sending Complete");
        }
        catch (Exception e)
        {
          // Any exception ends the loop here, and the remaining rows are neither sent nor updated.
          JOptionPane.showMessageDialog(null, "Error sending eMail messages.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
        }

        // Clear the progress bar ready for more sending
        ProgressBar.setValue(0);
        setButtonsEnabled(true);
        updateEmailTableModel();
      }
    };
    t.start();
  }


  private void setButtonsEnabled(boolean isEnabled)
  {
    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i].setEnabled(isEnabled);
    }
  }


  public void updateEmailTableModel()
  {
      try
      {
        // A new model re-reads the row count and rows from the database, so the statuses written
        // above become visible.
        myTable.setModel(new emailTableModel(myUtils));
        myPane.setViewportView(myTable);
      }
      catch (Exception e)
      {
        JOptionPane.showMessageDialog(null, "Error loading email records.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
      }
  }


  private String sendEmail(String email)
  {
    try
    {
      // Settings are re-read for every address, so each message uses whatever is stored at that
      // moment.
      boolean isHTML = myUtils.getGlobal("pref_mailMessage_ishtml").compareTo("1") == 0;
      boolean success = myEMailer.sendMail(email, myUtils.getGlobal("pref_mailFrom"), 
                                           myUtils.getGlobal("pref_mailSubject"), 
                                           myUtils.getGlobal("pref_mailMessage"), isHTML);
      if (success)
        return "Sent";
      else
        return "Error: " + myEMailer.getLastError();
    }
    catch (Exception e) 
    {
      return "Error: " + e;
    }
  }


  // Doubles single quotes so the value can be embedded in an SQL string literal
  private static String escapeSql(Object value)
  {
    // For example, O'Brien becomes O''Brien; a null value becomes the text "null".
    return String.valueOf(value).replace("'", "''");
  }
}
