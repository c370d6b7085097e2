package valdetor.sql.runsql;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

/**
 * Runs SQL scripts over JDBC.
 */
public class Jdbc
{
  /**
   * Runs each ';'-ended statement of the script in order; a last statement without ';' runs too.
   * "--" and "/* *&#47;" comments are skipped, and a ';' inside quotes does not end a statement.
   * SQL errors propagate, leaving the statements before them done.
   * @return true when all ran, false when there is no script (a null stream)
   */
  public static boolean runSQL(Connection conn, InputStream is) throws Exception
  {
    if(is == null) return false;
    StringBuilder sb = new StringBuilder();
    try (Reader r = new InputStreamReader(is, StandardCharsets.UTF_8); Statement stmt = conn.createStatement())
    {
      int c = r.read();
      while(c != -1)
      {
        int next = r.read();
        if(c == '-' && next == '-')
        {
          // line comment: up to the end of the line
          while(next != -1 && next != '\n') next = r.read();
        }
        else if(c == '/' && next == '*')
        {
          // block comment: up to the closing */
          int prev = 0;
          next = r.read();
          while(next != -1 && !(prev == '*' && next == '/'))
          {
            prev = next;
            next = r.read();
          }
          next = r.read();
          sb.append(' ');
        }
        else if(c == '\'' || c == '"')
        {
          // quoted text is copied whole; a doubled quote stays inside it
          sb.append((char)c);
          while(next != -1)
          {
            sb.append((char)next);
            if(next == c)
            {
              next = r.read();
              if(next != c) break;
              sb.append((char)next);
            }
            next = r.read();
          }
        }
        else if(c == ';')
        {
          execute(stmt, sb);
        }
        else
        {
          sb.append((char)c);
        }
        c = next;
      }
      execute(stmt, sb);
    }
    return true;
  }

  static void execute(Statement stmt, StringBuilder sb) throws Exception
  {
    String str = sb.toString().trim();
    sb.setLength(0);
    if(!str.isEmpty()) stmt.execute(str);
  }
}
