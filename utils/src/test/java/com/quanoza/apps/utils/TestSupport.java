package com.quanoza.apps.utils;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests of the three programs.
 */
public class TestSupport
{
  /**
   * Removes the database that Utils keeps for a program, so the next Utils starts a new one.
   */
  public static void deleteDatabase(String program)
  {
    delete(new File(System.getProperty("user.home"), ".quanoza/" + program));
  }


  private static void delete(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        delete(child);
    file.delete();
  }


  /**
   * Waits up to 30 seconds for a background run to reach the state the test expects.
   */
  public static void await(BooleanSupplier done) throws InterruptedException
  {
    long end = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("the run did not finish in time");
      Thread.sleep(50);
    }
  }


  /**
   * Presses OK on each message a program shows, as a user would, and keeps its text, until the
   * returned thread is interrupted. Needs a display.
   */
  public static Thread answerDialogs(List<String> messages)
  {
    Set<JOptionPane> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    Thread user = new Thread(() -> {
      try
      {
        while (true)
        {
          for (Window window : Window.getWindows())
            if (window instanceof JDialog dialog && dialog.getContentPane().getComponentCount() > 0
                && dialog.getContentPane().getComponent(0) instanceof JOptionPane pane)
              SwingUtilities.invokeAndWait(() -> {
                // a press that comes before the dialog is shown is undone, so each pass presses again
                if (dialog.isShowing())
                {
                  if (seen.add(pane))
                    messages.add(String.valueOf(pane.getMessage()));
                  pane.setValue(JOptionPane.OK_OPTION);
                }
              });
          Thread.sleep(50);
        }
      }
      catch (Exception stopped)
      {
      }
    });
    user.start();
    return user;
  }
}
