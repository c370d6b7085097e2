package valdetor.sql.query;

/**
 * An aggregate of a column, as FUNC(table.column); the column * gives FUNC(*).
 */
public class AggregateFunction extends Column
{
  String strFunction;

  public AggregateFunction(String strFunction, Table table, String strColumn, String strAlias)
  {
    super(table, strColumn, strAlias);
    this.strFunction = strFunction;
  }

  public String getFunction() { return strFunction; }
}
