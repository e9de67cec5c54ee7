package com.quanoza.apps.utils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads comma separated lines such as "johndoe@yahoo.com","John Doe". A field in double quotes
 * may hold commas, and "" inside it stands for one quote.
 */
public class CSVReader
{
  private BufferedReader reader;


  public CSVReader(Reader in)
  {
    reader = new BufferedReader(in);
  }


  /**
   * @return the fields of the next line that is not blank, without their quotes
   * @throws EOFException at the end of the input
   */
  public String[] getAllFieldsInLine() throws IOException
  {
    String line;
    do
    {
      line = reader.readLine();
      if (line == null)
        throw new EOFException();
    }
    while (line.trim().isEmpty());

    List<String> fields = new ArrayList<>();
    StringBuilder field = new StringBuilder();
    boolean inQuotes = false;
    for (int i = 0; i < line.length(); i++)
    {
      char c = line.charAt(i);
      if (c == '"' && inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"')
      {
        field.append('"');
        i++;
      }
      else if (c == '"')
        inQuotes = !inQuotes;
      else if (c == ',' && !inQuotes)
      {
        fields.add(field.toString().trim());
        field.setLength(0);
      }
      else
        field.append(c);
    }
    fields.add(field.toString().trim());
    return fields.toArray(new String[0]);
  }


  public void close() throws IOException
  {
    reader.close();
  }
}
