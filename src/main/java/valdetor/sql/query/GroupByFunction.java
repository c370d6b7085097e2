package valdetor.sql.query;

/**
 * A GROUP BY entry of the form FUNC(column).
 */
public class GroupByFunction extends GroupBy
{
  String strFunction;

  public GroupByFunction(String strFunction, String strColumnName)
  {
    super(strColumnName);
    this.strFunction = strFunction;
  }

  public String getFunction() { return strFunction; }
}
