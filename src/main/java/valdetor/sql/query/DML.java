package valdetor.sql.query;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * An INSERT, UPDATE or DELETE on one table: its assignments and its conditions (combined with
 * AND).
 */
public class DML
{
  Table table;
  ArrayList<ColumnDML> alAssignments = new ArrayList<>();
  ArrayList<ICondition> alConditions = new ArrayList<>();

  public void setTargetTable(String strTableName) { table = new Table(strTableName); }

  public Table getTargetTable() { return table; }

  public void addAssignment(String strColumn, String str) { alAssignments.add(new ColumnDML(strColumn, 1, str)); }

  public void addAssignment(String strColumn, int n) { alAssignments.add(new ColumnDML(strColumn, 2, n)); }

  public void addAssignment(String strColumn, java.util.Date date) { alAssignments.add(new ColumnDML(strColumn, 4, date)); }

  public void addAssignment(String strColumn, BigDecimal bd) { alAssignments.add(new ColumnDML(strColumn, 5, bd)); }

  public void addAssignment(String strColumn, byte[] bytes) { alAssignments.add(new ColumnDML(strColumn, 6, bytes)); }

  /**
   * Adds the condition column = value on the target table, which must be set first.
   */
  public void addEQValue(String strColumn, String str) { addEQValue(strColumn, new Text(str)); }

  public void addEQValue(String strColumn, int n) { addEQValue(strColumn, new Integer(n)); }

  /**
   * The number is compared as its text, which the database converts to the column's type.
   */
  public void addEQValue(String strColumn, BigDecimal bd) { addEQValue(strColumn, new Text(bd == null ? null : bd.toPlainString())); }

  void addEQValue(String strColumn, IValue v) { alConditions.add(new Relop(new Column(table, strColumn), 1, v)); }

  public ArrayList<ColumnDML> getAssignments() { return alAssignments; }

  public ArrayList<ICondition> getConditions() { return alConditions; }
}
