/*
 * Reads delimited text and splits each record into fields, honoring a quote character that hides
 * separators, escapes itself when doubled and lets a field span line breaks. readNext gets a line
 * through readLine, which drops the configured leading lines once, then passes it to parseLine,
 * which pulls further lines while a quote stays open. The underlying reader position and the
 * end-of-input flag are shared across calls, so records come back in input order until null.
 */
package ctrip.android.pay.view;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CsvReader
{
  private boolean headerSkipped;
  /**
   * Once cleared at end of input it stays false, so later reads return null without parsing.
   */
  private boolean hasMoreLines = true;
  private BufferedReader reader;
  private char separator;
  private int skipLines;
  private char quoteChar;
  
  public CsvReader(Reader source)
  {
    this(source, ',', '"', 0);
  }
  
  public CsvReader(Reader source, char separator, char quoteChar, int skipLines)
  {
    this.reader = new BufferedReader(source);
    this.separator = separator;
    this.quoteChar = quoteChar;
    this.skipLines = skipLines;
  }
  
  private String readLine()
    throws IOException
  {
    // Skipping happens only on the first read; the flag stops later calls from dropping data
    // lines.
    if (!this.headerSkipped)
    {
      int i = 0;
      while (i < this.skipLines)
      {
        this.reader.readLine();
        i += 1;
      }
      this.headerSkipped = true;
    }
    String str = this.reader.readLine();
    if (str == null) {
      this.hasMoreLines = false;
    }
    if (!this.hasMoreLines) {
      return null;
    }
    return str;
  }
  
  private String[] parseLine(String line)
    throws IOException
  {
    if (line != null)
    {
      List fields = new ArrayList();
      StringBuffer fieldBuffer = new StringBuffer();
      String str = line;
      boolean inQuotes = false;
      do
      {
        // A quoted field spanning lines continues on the next line.
        if (inQuotes)
        {
          fieldBuffer.append("\n");
          str = readLine();
          if (str == null) {
            break;
          }
        }
        for (int i = 0; i < str.length(); i++)
        {
          char c = str.charAt(i);
          if (c == this.quoteChar)
          {
            // Inside quotes a doubled mark is one literal quote: in "x""y" the pair yields x"y,
            // and i++ steps past the second mark.
            if ((inQuotes) && (str.length() > i + 1) && (str.charAt(i + 1) == this.quoteChar))
            {
              fieldBuffer.append(str.charAt(i + 1));
              i++;
            }
            else
            {
              inQuotes = !inQuotes;
              // A quote inside a field, not next to a separator, is kept as text.
              if ((i > 2) && (str.charAt(i - 1) != this.separator) && (str.length() > i + 1) && (str.charAt(i + 1) != this.separator)) {
                fieldBuffer.append(c);
              }
            }
          }
          else if ((c == this.separator) && (!inQuotes))
          {
            fields.add(fieldBuffer.toString());
            fieldBuffer = new StringBuffer();
          }
          else
          {
            fieldBuffer.append(c);
          }
        }
      } while (inQuotes);
      // The last field has no trailing separator, so it is added here; a,b, gives three fields,
      // the last empty.
      fields.add(fieldBuffer.toString());
      return (String[])fields.toArray(new String[0]);
    }
    return null;
  }
  
  public void close()
    throws IOException
  {
    this.reader.close();
  }
  
  public String[] readNext()
    throws IOException
  {
    String line = readLine();
    // Empty input yields null rather than an empty array.
    return this.hasMoreLines ? parseLine(line) : null;
  }
}
