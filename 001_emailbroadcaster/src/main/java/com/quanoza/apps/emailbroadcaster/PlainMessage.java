/*
 * Gives a window for editing the stored plain-text message, the pref_mailMessage setting. The text
 * area is filled from that setting when the window first opens. Clicking Save writes the text back
 * and hides the window. The constructor replaces the EXIT_ON_CLOSE that initComponents sets with
 * HIDE_ON_CLOSE, so closing this window hides it instead of ending the program.
 */
package com.quanoza.apps.emailbroadcaster;

import com.quanoza.apps.utils.Utils;

import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PlainMessage extends JFrame
{
  private Utils myUtils;
  private javax.swing.JButton btn_save;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JTextArea plain_message;

  /** Creates new form PlainMessage */
  public PlainMessage(Utils inUtils)
  {
    myUtils = inUtils;
    initComponents();
    // This must come after initComponents, which sets EXIT_ON_CLOSE; the later call wins.
    setDefaultCloseOperation( JFrame.HIDE_ON_CLOSE );
    pack();
  }


  private void initComponents()
  { 
    //GEN-BEGIN:initComponents
    jScrollPane1 = new javax.swing.JScrollPane();
    plain_message = new javax.swing.JTextArea();
    btn_save = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    // windowOpened fires only the first time the window is shown. A hidden window reopened later
    // keeps its last edited text rather than re-reading the setting.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowOpened(java.awt.event.WindowEvent evt) {
        formWindowOpened(evt);
      }
    });

    plain_message.setColumns(20);
    plain_message.setRows(5);
    jScrollPane1.setViewportView(plain_message);

    btn_save.setText("Save");
    // A mouse listener reacts only to mouse clicks, so activating the button from the keyboard
    // does not save.
    btn_save.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        btn_saveMouseClicked(evt);
      }
    });

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The text area starts 539 wide and stretches horizontally, with Save right-aligned beneath
    // it. Vertically the area is fixed at 397 and sits 18 above the button.
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 539, Short.MAX_VALUE)
          .add(btn_save))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 397, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(18, 18, 18)
        .add(btn_save)
        .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    pack();
  }//GEN-END:initComponents

  private void btn_saveMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_btn_saveMouseClicked
  {//GEN-HEADEREND:event_btn_saveMouseClicked
    // The window hides once the text is saved. If the save fails, it stays open and shows the error.
    try
    {
      myUtils.setGlobal("pref_mailMessage", plain_message.getText());
      setVisible(false);
    }
    catch (SQLException ex)
    {
      JOptionPane.showMessageDialog(this, "Error saving message.\n" + ex, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_btn_saveMouseClicked

  private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
  {//GEN-HEADEREND:event_formWindowOpened
    try
    {
      plain_message.setText(myUtils.getGlobal("pref_mailMessage"));
    }
    catch (SQLException ex)
    {
      // A failed load is only printed, and the text area keeps its current contents.
      ex.printStackTrace();
    }
  }//GEN-LAST:event_formWindowOpened

}
