/*
 * Stand-in for the Kafenio HTML editor panel, which no package registry serves. It holds only
 * what the eMail Broadcaster calls: a BorderLayout panel whose text pane edits HTML.
 */
package de.xeinfach.kafenio;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class KafenioPanel extends JPanel
{
  private JTextPane textPane = new JTextPane();


  public KafenioPanel(KafenioPanelConfiguration config)
  {
    super(new BorderLayout());
    textPane.setContentType("text/html");
    JScrollPane scrollPane = new JScrollPane(textPane);
    scrollPane.setPreferredSize(new Dimension(600, 420));
    add(scrollPane, BorderLayout.CENTER);
  }


  public JTextPane getTextPane()
  {
    return textPane;
  }
}
