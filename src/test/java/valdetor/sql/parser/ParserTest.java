/*
 * Writes SQL scripts to temporary files, parses them with Parser into a ParserHandler, and checks
 * the tables it collected and the messages of failed parses. describe() flattens a table into one
 * line of columns, types, precisions and key columns for comparing as a string.
 */
package valdetor.sql.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdetor.cd.maker.ParserHandler;
import valdetor.sql.parser.definition.ColumnDefinition;
import valdetor.sql.parser.definition.PKColumn;
import valdetor.sql.parser.definition.TableDefinition;

public class ParserTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  ParserHandler parse(String strScript) throws Exception
  {
    File f = tmp.newFile();
    Files.writeString(f.toPath(), strScript);
    ParserHandler handler = new ParserHandler();
    new Parser(handler).parse(f);
    return handler;
  }

  static String describe(TableDefinition t)
  {
    List<String> al = new ArrayList<>();
    // A column without a size reports precision -1; numeric(12,2) reports only the 12.
    for(ColumnDefinition c : t.getColumns()) al.add(c.getColumnName() + " " + c.getType() + " " + c.getPrecision());
    for(PKColumn pk : t.getPrimaryKeyColumns()) al.add("key " + pk.getColumnName() + " " + pk.getDefinition().getType());
    return t.getTableName() + ": " + String.join(", ", al);
  }

  @Test
  public void tablesColumnsKeysAndPrecision() throws Exception
  {
    ParserHandler h = parse(
        "/* schema; with a ';' inside */\n"
      + "INSERT INTO X VALUES ('a;b', \"c;d\");\n"
      + "CREATE TABLE One ( -- first\n"
      + "  ID integer NOT NULL PRIMARY KEY,\n"
      + "  NAME varchar(40) NULL DEFAULT 'it''s',\n"
      + "  PRICE numeric(12,2) DEFAULT -1.5,\n"
      + "  SEEN datetime DEFAULT CURRENT_TIMESTAMP(),\n"
      + "  PHOTO image\n"
      + ");\n"
      + "CREATE INDEX I1 ON One(NAME);\n"
      + "create table Two (A char(2), B integer, CONSTRAINT PK_TWO PRIMARY KEY (b, a))");
    // The INSERT and CREATE INDEX statements are passed over, so only the two CREATE TABLE
    // statements give tables, and a ';' inside a comment or quotes ends nothing.
    assertEquals(2, h.getTables().size());
    assertEquals("One: ID integer -1, NAME varchar 40, PRICE numeric 12, SEEN datetime -1, PHOTO image -1, key ID integer",
      describe(h.getTables().get(0)));
    // The key columns follow the PRIMARY KEY clause's order (b, a), and the lower-case names
    // resolve to columns B and A.
    assertEquals("Two: A char 2, B integer -1, key B integer, key A char", describe(h.getTables().get(1)));
    // With no version tag in the script, the handler gives "$WTAG".
    assertEquals("$WTAG", h.getVersion());
  }

  @Test
  public void unreadableTextNamesTheFileAndWhatWasExpected() throws Exception
  {
    String[][] cases = {
      {"CREATE TABLE T (ID integer, PRIMARY KEY (NONE));", "line 1: expected a column of T as key, found 'NONE'"},
      {"CREATE TABLE T (ID integer UNIQUE);", "line 1: expected ')', found 'UNIQUE'"},
      {"CREATE TABLE T (ID varchar(x));", "line 1: expected a whole number, found 'x'"},
      {"CREATE TABLE T (\nID integer) x;", "line 2: expected ';', found 'x'"},
      {"CREATE TABLE T (ID integer DEFAULT );", "expected default value, found ')'"},
      {"CREATE TABLE T (ID integer, CONSTRAINT C UNIQUE (ID));", "expected PRIMARY KEY, found 'UNIQUE'"},
      {"/* open", "line 1: expected '*/' to end the comment"},
      {"INSERT INTO T VALUES ('a);", "line 1: expected ' to end the text"},
    };
    for(String[] c : cases)
    {
      try
      {
        parse(c[0]);
        fail(c[0]);
      } catch(Exception ex)
      {
        // Each message must begin with the script's path (inside the temp folder) and end with the
        // line and the expectation listed in the case.
        assertTrue(ex.getMessage(), ex.getMessage().startsWith(tmp.getRoot().getPath()));
        assertTrue(ex.getMessage(), ex.getMessage().endsWith(c[1]));
      }
    }
  }
}
