package valdetor.sql.query;

/**
 * One assignment of a DML: column, type code (1 String, 2 Integer, 3 Long, 4 Date, 5 BigDecimal,
 * 6 byte[]) and the data, which may be null.
 */
public class ColumnDML
{
  String strColumnName;
  int nType;
  Object data;

  public ColumnDML(String strColumnName, int nType, Object data)
  {
    this.strColumnName = strColumnName;
    this.nType = nType;
    this.data = data;
  }

  public String getColumnName() { return strColumnName; }

  public int getType() { return nType; }

  public Object getData() { return data; }
}
