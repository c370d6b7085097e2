package valdetor.sql.query;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A SELECT: columns, tables, joins, conditions (combined with AND), GROUP BY, ORDER BY and a row
 * limit (0 = none). Columns and conditions added by name belong to the first table; the lists
 * are returned as held, so a caller adds joins, functions and nested conditions to them.
 */
public class Select
{
  int nLimit = 0;
  ArrayList<Column> alColumns = new ArrayList<>();
  ArrayList<Table> alTables = new ArrayList<>();
  ArrayList<Join> alJoins = new ArrayList<>();
  ArrayList<ICondition> alConditions = new ArrayList<>();
  ArrayList<GroupBy> alGroupBy = new ArrayList<>();
  ArrayList<OrderBy> alOrderBy = new ArrayList<>();

  public void addTable(String strTableName) { alTables.add(new Table(strTableName)); }

  public void addColumn(String strColumn) { alColumns.add(new Column(alTables.get(0), strColumn)); }

  public void addColumns(String[] strColumns)
  {
    for(String str : strColumns) addColumn(str);
  }

  public void addEQValue(String strColumn, String str) { addEQValue(strColumn, new Text(str)); }

  public void addEQValue(String strColumn, int n) { addEQValue(strColumn, new Integer(n)); }

  /**
   * The number is compared as its text, which the database converts to the column's type.
   */
  public void addEQValue(String strColumn, BigDecimal bd) { addEQValue(strColumn, new Text(bd == null ? null : bd.toPlainString())); }

  void addEQValue(String strColumn, IValue v) { alConditions.add(new Relop(new Column(alTables.get(0), strColumn), 1, v)); }

  public int getLimit() { return nLimit; }

  public void setLimit(int nLimit) { this.nLimit = nLimit; }

  public ArrayList<Column> getColumnList() { return alColumns; }

  public ArrayList<Table> getTableList() { return alTables; }

  public ArrayList<Join> getJoinList() { return alJoins; }

  public ArrayList<ICondition> getConditions() { return alConditions; }

  public ArrayList<GroupBy> getGroupBy() { return alGroupBy; }

  public ArrayList<OrderBy> getOrderBy() { return alOrderBy; }
}
