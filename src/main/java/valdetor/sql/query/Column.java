package valdetor.sql.query;

/**
 * A column of a table, with an optional column alias.
 */
public class Column implements IValue
{
  Table table;
  String strColumn;
  String strAlias;

  public Column(Table table, String strColumn)
  {
    this(table, strColumn, null);
  }

  public Column(Table table, String strColumn, String strAlias)
  {
    this.table = table;
    this.strColumn = strColumn;
    this.strAlias = strAlias;
  }

  public String getColumn() { return strColumn; }

  /**
   * @return what qualifies the column in SQL: the table's alias, else its name
   */
  public String getTableAlias()
  {
    return table.getAlias() != null ? table.getAlias() : table.getTableName();
  }

  /**
   * @return the column alias, or null
   */
  public String getAlias() { return strAlias; }
}
