package valdetor.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Writes values as SQL literals for a connection, and reads the database's clock.
 */
public class Quote
{
  static Quote instance;

  /**
   * The literals written here are standard SQL, so every connection shares one instance.
   */
  public static synchronized Quote getInstance(Connection conn)
  {
    if(instance == null) instance = new Quote();
    return instance;
  }

  /**
   * "it's" gives 'it''s'; null gives NULL.
   */
  public String quote(String str)
  {
    if(str == null) return "NULL";
    return "'" + str.replace("'", "''") + "'";
  }

  public String quote(int n)
  {
    return String.valueOf(n);
  }

  /**
   * A timestamp literal in local time, to the millisecond: TIMESTAMP '2026-12-16 16:22:36.123'.
   */
  public String quote(Date date)
  {
    return quote(date, false);
  }

  /**
   * As quote(Date); with bEscape the JDBC escape form {ts '...'} is written, which the driver
   * translates into its own syntax.
   */
  public String quote(Date date, boolean bEscape)
  {
    if(date == null) return "NULL";
    String str = "'" + new Timestamp(date.getTime()) + "'";
    return bEscape ? "{ts " + str + "}" : "TIMESTAMP " + str;
  }

  /**
   * @return the database's own current time
   */
  public Date getServerTime(Connection conn) throws SQLException
  {
    try (Statement stmt = conn.createStatement();
         ResultSet rset = stmt.executeQuery("SELECT CURRENT_TIMESTAMP"))
    {
      rset.next();
      return rset.getTimestamp(1);
    }
  }
}
