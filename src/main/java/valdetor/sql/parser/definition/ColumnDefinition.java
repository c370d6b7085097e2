package valdetor.sql.parser.definition;

/**
 * One column of a CREATE TABLE.
 */
public class ColumnDefinition
{
  String strColumnName;
  String strType;
  int nPrecision;

  /**
   * @param nPrecision n of varchar(n) or numeric(n,s); -1 when none is written
   */
  public ColumnDefinition(String strColumnName, String strType, int nPrecision)
  {
    this.strColumnName = strColumnName;
    this.strType = strType;
    this.nPrecision = nPrecision;
  }

  public String getColumnName() { return strColumnName; }

  /**
   * The type word as written, e.g. varchar.
   */
  public String getType() { return strType; }

  public int getPrecision() { return nPrecision; }
}
