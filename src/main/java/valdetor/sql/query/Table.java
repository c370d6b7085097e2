package valdetor.sql.query;

/**
 * A table of a query, with an optional alias.
 */
public class Table
{
  String strTableName;
  String strAlias;

  public Table(String strTableName)
  {
    this(strTableName, null);
  }

  public Table(String strTableName, String strAlias)
  {
    this.strTableName = strTableName;
    this.strAlias = strAlias;
  }

  public String getTableName() { return strTableName; }

  /**
   * @return the alias, or null when none was given
   */
  public String getAlias() { return strAlias; }
}
