package valdetor.sql.parser;

import valdetor.sql.parser.definition.TableDefinition;

/**
 * Receives what the Parser reads from a script.
 */
public abstract class Handler
{
  /**
   * Called once per CREATE TABLE, in script order.
   */
  public abstract void evaluateTable(TableDefinition table);

  /**
   * Called with v when the script holds the expanded keyword $WTAG: v $.
   */
  public abstract void evaluateVersion(String version);
}
