package valdetor.sql.parser.definition;

/**
 * A primary key column; its name is the one its definition gives.
 */
public class PKColumn
{
  ColumnDefinition definition;

  public PKColumn(ColumnDefinition definition)
  {
    this.definition = definition;
  }

  public String getColumnName() { return definition.getColumnName(); }

  public ColumnDefinition getDefinition() { return definition; }
}
