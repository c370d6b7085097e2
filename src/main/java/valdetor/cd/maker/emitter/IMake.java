/*
 * Defines one operation that emits generated files for a parsed table.
 */
package valdetor.cd.maker.emitter;

import valdetor.sql.parser.definition.TableDefinition;

/**
 * Maker.IMake
 * 
 */
public interface IMake
{
  /**
   * Any exception may propagate to the caller.
   */
  public void writeFiles(TableDefinition table)
  throws Exception;
}
