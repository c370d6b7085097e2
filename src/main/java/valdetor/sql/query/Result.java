package valdetor.sql.query;

import java.math.BigDecimal;

/**
 * The rows of an executed Select. Columns are numbered from 1 in the Select's column list.
 */
public abstract class Result
{
  Select sel;

  public Result(Select sel)
  {
    this.sel = sel;
  }

  /**
   * Moves to the next row.
   * @return false when there is none
   */
  public abstract boolean next() throws Exception;

  /**
   * @return column nCol (from 1) of the Select, or null when there is none
   */
  public Column getColumn(int nCol)
  {
    if(nCol < 1 || nCol > sel.getColumnList().size()) return null;
    return sel.getColumnList().get(nCol - 1);
  }

  /**
   * @return the position (from 1) of the first column whose alias or name is str, or -1
   */
  public int getColumnIndex(String str)
  {
    int nCol = 1;
    for(Column c : sel.getColumnList())
    {
      if(str.equals(c.getAlias()) || str.equals(c.getColumn())) return nCol;
      nCol++;
    }
    return -1;
  }

  public abstract String getStringValue(int nCol) throws Exception;

  public abstract int getIntegerValue(int nCol) throws Exception;

  public abstract BigDecimal getBigDecimalValue(int nCol) throws Exception;

  public abstract byte[] getBinaryValue(int nCol) throws Exception;

  public abstract java.util.Date getDateValue(int nCol) throws Exception;

  public abstract void close() throws Exception;
}
