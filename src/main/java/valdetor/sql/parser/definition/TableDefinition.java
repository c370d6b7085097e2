package valdetor.sql.parser.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A CREATE TABLE: its columns in script order and its primary key columns in key order.
 */
public class TableDefinition
{
  String strTableName;
  ArrayList<ColumnDefinition> alColumns = new ArrayList<>();
  ArrayList<PKColumn> alKeys = new ArrayList<>();

  public TableDefinition(String strTableName)
  {
    this.strTableName = strTableName;
  }

  public String getTableName() { return strTableName; }

  public List<ColumnDefinition> getColumns() { return alColumns; }

  public List<PKColumn> getPrimaryKeyColumns() { return alKeys; }
}
