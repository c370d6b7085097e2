package valdetor.sql.query;

/**
 * The table that keeps named counters (SEQNAME, SEQVALUE). Its CREATE TABLE script is the
 * resource CD_SEQUENCE.sql beside this class.
 */
public class Sequence
{
  public static String getDefaultSequenceTable()
  {
    return "CD_SEQUENCE";
  }
}
