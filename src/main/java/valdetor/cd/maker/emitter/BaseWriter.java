/*
 * Base for writers that emit files from a parsed table definition, keeping the shared command-line
 * settings and classifying a column's SQL type name, ignoring case, as string, integer, date,
 * decimal or byte data.
 */
package valdetor.cd.maker.emitter;

import valdetor.cd.maker.CLI;
import valdetor.sql.parser.definition.ColumnDefinition;
import valdetor.sql.parser.definition.TableDefinition;

public abstract class BaseWriter
{
  CLI cli;

  public BaseWriter(CLI cli)
  {
    this.cli = cli;
  }

  /**
   * A null type name throws NullPointerException here and in the checks below.
   */
  boolean isDataTypeString(ColumnDefinition col) { String str = col.getType(); return (str.equalsIgnoreCase("char") || str.equalsIgnoreCase("varchar") || str.equalsIgnoreCase("text")); }
  boolean isDataTypeInteger(ColumnDefinition col) { String str = col.getType(); return (str.equalsIgnoreCase("integer")); }
  boolean isDataTypeDate(ColumnDefinition col) { String str = col.getType(); return (str.equalsIgnoreCase("datetime")); }
  boolean isDataTypeBigDecimal(ColumnDefinition col) { String str = col.getType(); return (str.equalsIgnoreCase("number") || str.equalsIgnoreCase("numeric")); }
  boolean isDataTypeByte(ColumnDefinition col) { String str = col.getType(); return (str.equalsIgnoreCase("image")); }
  
  /**
   * Subclasses write both files for one table; any failure propagates to the caller.
   */
  public abstract void saveBaseFile(TableDefinition table)
    throws Exception;
  public abstract void saveUserFile(TableDefinition table)
    throws Exception;
}
