package com.quanoza.apps.utils;

import java.io.File;
import java.util.function.BooleanSupplier;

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
}
