/*
 * Holds one sort entry: an optional table alias, a column name and the direction, where true for
 * bAscending sorts ascending. All three are set at construction and read through getters.
 */
package valdetor.sql.query;

/**
 * An ORDER BY entry; the table alias may be null.
 */
public class OrderBy
{
  String strTableAlias;
  String strColumnName;
  boolean bAscending;

  public OrderBy(String strTableAlias, String strColumnName, boolean bAscending)
  {
    this.strTableAlias = strTableAlias;
    this.strColumnName = strColumnName;
    this.bAscending = bAscending;
  }

  public String getTableAlias() { return strTableAlias; }

  public String getColumnName() { return strColumnName; }

  public boolean isAscending() { return bAscending; }
}
