package valdetor.sql.query;

import java.util.ArrayList;

/**
 * A joined table: type 1 is an inner join, 2 a left outer join. Its conditions are combined with
 * AND; a caller adds them to getConditions().
 */
public class Join
{
  int nType;
  Table table;
  ArrayList<ICondition> alConditions = new ArrayList<>();

  public Join(int nType, Table table)
  {
    this.nType = nType;
    this.table = table;
  }

  public int getType() { return nType; }

  public String getTableName() { return table.getTableName(); }

  public String getAlias() { return table.getAlias(); }

  public ArrayList<ICondition> getConditions() { return alConditions; }
}
