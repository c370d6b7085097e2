package valdetor.cd.maker;

import java.util.ArrayList;

import valdetor.sql.parser.Handler;
import valdetor.sql.parser.definition.TableDefinition;

/**
 * Parser/Handler
 * Simple table informational keeper for making the base class and user class
 */
public class ParserHandler
extends Handler
{
  /**
   * Kept as the version until the parser reports one.
   */
  String strVersion = "$WTAG";
  ArrayList<TableDefinition> alTables = new ArrayList<TableDefinition>();
  
  public void evaluateTable(TableDefinition table)
  {
    // Tables are kept in the order the parser reports them, with no duplicate check.
    alTables.add(table);
  }
  
  public ArrayList<TableDefinition> getTables()
  {
    return alTables;
  }
  
  public void evaluateVersion(String version)
  {
    strVersion = version;
  }
  
  public String getVersion()
  {
    return strVersion;
  }
}
