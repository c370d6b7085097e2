/*
 * Holds the column name of one GROUP BY entry, set at construction.
 */
package valdetor.sql.query;

/**
 * A GROUP BY entry.
 */
public class GroupBy
{
  String strColumnName;

  public GroupBy(String strColumnName)
  {
    this.strColumnName = strColumnName;
  }

  public String getColumnName() { return strColumnName; }
}
