package valdetor.sql.query;

/**
 * An ORDER BY entry of the form FUNC(alias.column).
 */
public class OrderByFunction extends OrderBy
{
  String strFunction;

  public OrderByFunction(String strFunction, String strTableAlias, String strColumnName, boolean bAscending)
  {
    super(strTableAlias, strColumnName, bAscending);
    this.strFunction = strFunction;
  }

  public String getFunction() { return strFunction; }
}
