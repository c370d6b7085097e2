package valdetor.sql.query;

/**
 * A function of a column, as FUNC(table.column).
 */
public class Function extends Column
{
  String strFunction;

  public Function(String strFunction, Table table, String strColumn, String strAlias)
  {
    super(table, strColumn, strAlias);
    this.strFunction = strFunction;
  }

  public String getFunction() { return strFunction; }
}
