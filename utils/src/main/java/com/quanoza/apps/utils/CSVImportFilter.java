package com.quanoza.apps.utils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lists folders and .csv files in a file chooser.
 */
public class CSVImportFilter extends FileFilter
{
  public boolean accept(File f)
  {
    return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
  }


  public String getDescription()
  {
    return "CSV Files (*.csv)";
  }
}
