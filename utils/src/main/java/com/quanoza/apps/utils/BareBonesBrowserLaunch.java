package com.quanoza.apps.utils;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens web pages in the default browser.
 */
public class BareBonesBrowserLaunch
{
  /**
   * Where no browser can be opened, the user is told so and shown the address.
   */
  public static void openURL(String url)
  {
    try
    {
      Desktop.getDesktop().browse(new URI(url));
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(null, "Could not open a web browser.\nPlease visit " + url);
    }
  }
}
