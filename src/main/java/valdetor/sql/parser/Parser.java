/*
 * Turns a SQL script into TableDefinition objects. parse reads the whole file as UTF-8 and reports
 * the first $WTAG version to the handler. tokenize then splits the text into Tokens, which the
 * other methods walk with the shared cursor nPos. Each CREATE TABLE is built by parseTable and
 * parseColumn and handed to the handler as soon as it is complete, and any other statement is
 * skipped up to its ';'. The peek, is, accept and expect helpers look at or consume tokens at nPos
 * and never advance on failure, so error can name the token that was wrong.
 */
package valdetor.sql.parser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import valdetor.sql.parser.definition.ColumnDefinition;
import valdetor.sql.parser.definition.PKColumn;
import valdetor.sql.parser.definition.TableDefinition;

/**
 * Reads the CREATE TABLE statements of a SQL script and hands each to the Handler. Other
 * statements and comments are skipped.
 */
public class Parser
{
  /**
   * Group 1 is the version without the spaces around it, so "$WTAG: 1.10 $" gives 1.10. A tag with
   * nothing before the closing $ does not match.
   */
  static final Pattern VERSION = Pattern.compile("\\$WTAG:\\s*([^$\\s][^$]*?)\\s*\\$");

  Handler handler;
  File file;
  /**
   * tokenize refills alTokens on each parse, and parse resets nPos to 0 before reading, so one
   * Parser can read several files one after another.
   */
  ArrayList<Token> alTokens;
  int nPos;

  /**
   * A word, number, 'string', "quoted name" or single punctuation character, with its line.
   */
  static class Token
  {
    /**
     * cKind is 'W' for a word, 'N' a number, 'S' single-quoted text, 'Q' a double-quoted name or
     * 'P' punctuation; str keeps the quotes of S and Q tokens.
     */
    char cKind;
    String str;
    int nLine;

    Token(char cKind, String str, int nLine)
    {
      this.cKind = cKind;
      this.str = str;
      this.nLine = nLine;
    }
  }

  public Parser(Handler handler)
  {
    this.handler = handler;
  }

  /**
   * Parses the script.
   * @throws Exception naming the file, the line and what was expected, for text it cannot read
   */
  public void parse(File file) throws Exception
  {
    this.file = file;
    String strText = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    Matcher m = VERSION.matcher(strText);
    // Only the first tag in the text is reported, and it reaches the handler before any table,
    // even a table written above it.
    if(m.find()) handler.evaluateVersion(m.group(1));
    tokenize(strText);
    nPos = 0;
    while(nPos < alTokens.size())
    {
      if(isWord(0, "CREATE") && isWord(1, "TABLE"))
      {
        nPos += 2;
        handler.evaluateTable(parseTable());
      }
      else
      {
        // any other statement is skipped up to its ';'
        while(nPos < alTokens.size() && !isSymbol(0, ";")) nPos++;
        // Steps past the ';', or past the last token when the script has no further ';', which
        // ends the loop.
        nPos++;
      }
    }
  }

  TableDefinition parseTable() throws Exception
  {
    TableDefinition table = new TableDefinition(expectWord("table name"));
    expectSymbol("(");
    do
    {
      if(isWord(0, "CONSTRAINT"))
      {
        nPos++;
        expectWord("constraint name");
        if(!isWord(0, "PRIMARY")) throw error("PRIMARY KEY");
      }
      if(isWord(0, "PRIMARY"))
      {
        nPos++;
        expectKeyword("KEY");
        expectSymbol("(");
        do
        {
          // findColumn searches only the columns read so far, so a table-level key must come after
          // the columns it names; key columns keep the order in which they are listed.
          table.getPrimaryKeyColumns().add(new PKColumn(findColumn(table, expectWord("key column name"))));
        } while(acceptSymbol(","));
        expectSymbol(")");
      }
      else
      {
        parseColumn(table);
      }
    } while(acceptSymbol(","));
    expectSymbol(")");
    // The closing ';' may be left off only when the table ends the script.
    if(nPos < alTokens.size()) expectSymbol(";");
    return table;
  }

  /**
   * name type[(n[,s])] followed by any of NOT NULL, NULL, DEFAULT value, PRIMARY KEY.
   */
  void parseColumn(TableDefinition table) throws Exception
  {
    String strName = expectWord("column name");
    String strType = expectWord("column type");
    // -1 marks a type written without a size; for numeric(12,2) the 12 is kept and the scale is
    // read and dropped.
    int nPrecision = -1;
    if(acceptSymbol("("))
    {
      nPrecision = expectNumber();
      if(acceptSymbol(",")) expectNumber();
      expectSymbol(")");
    }
    ColumnDefinition col = new ColumnDefinition(strName, strType, nPrecision);
    table.getColumns().add(col);
    // Options may come in any order and any number of times, until a token that starts none of
    // them, normally the ',' or ')' that parseTable expects next; NOT NULL and NULL are checked
    // but not recorded.
    while(true)
    {
      if(acceptWord("NOT"))
      {
        expectKeyword("NULL");
      }
      else if(acceptWord("NULL"))
      {
        // nullable: nothing to keep
      }
      else if(acceptWord("DEFAULT"))
      {
        parseDefault();
      }
      else if(acceptWord("PRIMARY"))
      {
        expectKeyword("KEY");
        table.getPrimaryKeyColumns().add(new PKColumn(col));
      }
      else
      {
        return;
      }
    }
  }

  /**
   * A literal, a signed number, or a word such as CURRENT_TIMESTAMP with an optional (argument
   * list).
   */
  void parseDefault() throws Exception
  {
    // A minus is accepted before any kind of value, so DEFAULT -1 goes on to read the number 1.
    acceptSymbol("-");
    Token t = peek(0);
    // Only a string, number or word can start a default; a double-quoted name or punctuation is
    // rejected.
    if(t == null || "SNW".indexOf(t.cKind) < 0)
    {
      throw error("default value");
    }
    nPos++;
    if(t.cKind == 'W' && acceptSymbol("("))
    {
      // nDepth counts open parentheses so nested calls are skipped whole: for f(a, g(b)) it goes
      // 1, 2, 1, 0 and leaves the cursor just past the last ')'.
      int nDepth = 1;
      while(nDepth > 0)
      {
        if(nPos >= alTokens.size()) throw error("')'");
        if(isSymbol(0, "(")) nDepth++;
        if(isSymbol(0, ")")) nDepth--;
        nPos++;
      }
    }
  }

  ColumnDefinition findColumn(TableDefinition table, String strName) throws Exception
  {
    for(ColumnDefinition col : table.getColumns())
    {
      if(col.getColumnName().equalsIgnoreCase(strName)) return col;
    }
    // The line reported is that of the name token expectWord has just consumed, since nPos already
    // points past it.
    throw new Exception(file + " line " + alTokens.get(nPos - 1).nLine + ": expected a column of "
      + table.getTableName() + " as key, found '" + strName + "'");
  }

  Token peek(int nAhead)
  {
    int n = nPos + nAhead;
    return n < alTokens.size() ? alTokens.get(n) : null;
  }

  boolean isWord(int nAhead, String str)
  {
    Token t = peek(nAhead);
    // Words compare case-insensitively, so create table starts a table just as CREATE TABLE does;
    // symbols must match exactly.
    return t != null && t.cKind == 'W' && t.str.equalsIgnoreCase(str);
  }

  boolean isSymbol(int nAhead, String str)
  {
    Token t = peek(nAhead);
    return t != null && t.cKind == 'P' && t.str.equals(str);
  }

  boolean acceptWord(String str)
  {
    if(!isWord(0, str)) return false;
    nPos++;
    return true;
  }

  boolean acceptSymbol(String str)
  {
    if(!isSymbol(0, str)) return false;
    nPos++;
    return true;
  }

  void expectKeyword(String str) throws Exception
  {
    if(!acceptWord(str)) throw error(str);
  }

  void expectSymbol(String str) throws Exception
  {
    if(!acceptSymbol(str)) throw error("'" + str + "'");
  }

  String expectWord(String strWhat) throws Exception
  {
    Token t = peek(0);
    if(t == null || t.cKind != 'W') throw error(strWhat);
    nPos++;
    return t.str;
  }

  int expectNumber() throws Exception
  {
    Token t = peek(0);
    // Numbers containing a dot are rejected here, because tokenize keeps dots inside number
    // tokens.
    if(t == null || t.cKind != 'N' || t.str.indexOf('.') >= 0) throw error("a whole number");
    nPos++;
    return Integer.parseInt(t.str);
  }

  /**
   * The exception is returned rather than thrown, so callers write throw error(...). At the end of
   * the script the message can name no line.
   */
  Exception error(String strExpected)
  {
    Token t = peek(0);
    if(t == null)
    {
      return new Exception(file + ": expected " + strExpected + ", found the end of the script");
    }
    return new Exception(file + " line " + t.nLine + ": expected " + strExpected + ", found '" + t.str + "'");
  }

  void tokenize(String str) throws Exception
  {
    alTokens = new ArrayList<>();
    // Lines count from 1 at each '\n'; comments and quoted text add the line breaks they span.
    int nLine = 1;
    int n = 0;
    while(n < str.length())
    {
      char c = str.charAt(n);
      int nStart = n;
      int nStartLine = nLine;
      if(c == '\n')
      {
        nLine++;
        n++;
      }
      else if(Character.isWhitespace(c))
      {
        n++;
      }
      else if(str.startsWith("--", n))
      {
        while(n < str.length() && str.charAt(n) != '\n') n++;
      }
      else if(str.startsWith("/*", n))
      {
        int nEnd = str.indexOf("*/", n + 2);
        if(nEnd < 0) throw new Exception(file + " line " + nLine + ": expected '*/' to end the comment");
        nLine += count(str, n, nEnd);
        n = nEnd + 2;
      }
      else if(c == '\'' || c == '"')
      {
        // a doubled quote stands for itself inside the text
        n++;
        // For 'it''s' the first closing quote, at index 3, is followed by another quote, so the
        // search resumes after the pair and stops at the final quote, giving one S token.
        while(true)
        {
          int nEnd = str.indexOf(c, n);
          if(nEnd < 0) throw new Exception(file + " line " + nStartLine + ": expected " + c + " to end the text");
          n = nEnd + 1;
          if(n >= str.length() || str.charAt(n) != c) break;
          n++;
        }
        nLine += count(str, nStart, n);
        // A text that runs over several lines carries the line on which it opened.
        alTokens.add(new Token(c == '\'' ? 'S' : 'Q', str.substring(nStart, n), nStartLine));
      }
      else if(Character.isLetter(c) || c == '_')
      {
        while(n < str.length() && (Character.isLetterOrDigit(str.charAt(n)) || "_$#".indexOf(str.charAt(n)) >= 0)) n++;
        // A word starts with a letter or '_' and goes on through letters, digits, '_', '$' and
        // '#'.
        alTokens.add(new Token('W', str.substring(nStart, n), nLine));
      }
      else if(Character.isDigit(c))
      {
        while(n < str.length() && (Character.isDigit(str.charAt(n)) || str.charAt(n) == '.')) n++;
        // Digits and dots run together, so 1.2.3 is one N token, while 1e5 splits into the number
        // 1 and the word e5.
        alTokens.add(new Token('N', str.substring(nStart, n), nLine));
      }
      else
      {
        n++;
        // Every other character, including '(', ',', ';' and '-', becomes a one-character P token.
        alTokens.add(new Token('P', String.valueOf(c), nLine));
      }
    }
  }

  static int count(String str, int nFrom, int nTo)
  {
    int nCount = 0;
    for(int n = nFrom; n < nTo; n++)
    {
      if(str.charAt(n) == '\n') nCount++;
    }
    return nCount;
  }
}
