/*
 * Turns query-model objects into SQL text and runs it over the one JDBC connection this context
 * holds. execute(Select) builds the clauses in the order SELECT, FROM, JOIN, WHERE, GROUP BY,
 * ORDER BY. insert, update and delete build DML statements with their values quoted straight into
 * the text. Binary values are the exception: they become ? placeholders that bindAndExecute fills
 * in assignment order. createWhere and createConjunction are shared by select, update and delete,
 * and recurse through nested conjunctions. The context also caches the server time, keeps a
 * per-context map of user data, and hands out sequence numbers stored in a table. commit and
 * rollback act directly on the connection, so callers decide where transactions end.
 */
package valdetor.cd.ds;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import valdetor.sql.Quote;
import valdetor.sql.query.AggregateFunction;
import valdetor.sql.query.Array;
import valdetor.sql.query.Column;
import valdetor.sql.query.ColumnDML;
import valdetor.sql.query.Conjunction;
import valdetor.sql.query.DML;
import valdetor.sql.query.Function;
import valdetor.sql.query.GroupBy;
import valdetor.sql.query.GroupByFunction;
import valdetor.sql.query.ICondition;
import valdetor.sql.query.IValue;
import valdetor.sql.query.Join;
import valdetor.sql.query.OrderBy;
import valdetor.sql.query.OrderByFunction;
import valdetor.sql.query.Relop;
import valdetor.sql.query.Result;
import valdetor.sql.query.Select;
import valdetor.sql.query.Sequence;
import valdetor.sql.query.Table;
import valdetor.sql.query.Text;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * This class contains methods for querying and updating a Jdbc datasource
 *
 * @see valdetor.cd.ds.ICDJdbcContext
 * @see valdetor.cd.ICDContext
 * @console.ingore
 *
 */
public class CDJdbcContext implements ICDJdbcContext
{
  /**
    * Sql connection
    */
  Connection conn;
  /**
    * User data
    */
  HashMap<String,Object> hUser = new HashMap<>();
  /**
    * Quotten der Db-Klasse
    */
  Quote q;
  /**
    * Speichert den Systemzeit-Zeitpunkt des letzten
    * Datenbankzugriffes
    */
  long nSystemTimeCheck = 0;
  /**
    * Letzter Wert für die Uhrzeit des Servers
    */
  Date dateLast = null;

  /**
    * Constructor
    * @param conn JDBC connection handle
    */
  public CDJdbcContext(Connection conn)
  {
    super();
    this.conn = conn;
    // The Quote helper is fetched once here for getDBTime; the other methods call
    // Quote.getInstance(conn) again each time they need quoting.
    q = Quote.getInstance(conn);
  }

  /**
    * Delete the connection from this instance of this class
    */
  public void unlinkJdbcConnection()
  {
    // Only the reference is dropped; the connection is not closed here, so whoever supplied it
    // stays responsible for closing it.
    this.conn = null;
  }

  /**
    * This getter method will just return the JDBC connection handle
    * @return JDBC connection handle
    */
  @Override
  public Connection getConnection() throws Exception
  {
    return this.conn;
  }

  /**
    * Return the database-time
    */
  @Override
  public Date getDBTime()
  {
    // The server is asked for its time at most about once per second, and the cached value is
    // returned in between. The test is strictly greater than 1000, so a call exactly 1000 ms after
    // the last check still gets the cached value and one at 1001 ms queries again. The first call
    // always queries, because nSystemTimeCheck starts at 0.
    long nNow = System.currentTimeMillis();
    if(nNow-nSystemTimeCheck>1000)
    {
      try
      {
        dateLast = q.getServerTime(conn);
        nSystemTimeCheck = nNow;
      } catch(SQLException ex)
      {
        // On failure nSystemTimeCheck is not advanced, so the next call retries, and a server time
        // obtained earlier keeps being returned. The local clock is used, and the error logged,
        // only when no value has ever been obtained.
        if(dateLast==null)
        {
          Debug.getInstance().log(ex);
          dateLast = new Date();
        }
      }
    }
    return dateLast;
  }

  /**
    * Commit this context
    */
  @Override
  public void commit() throws Exception
  {
    conn.commit();
  }

  /**
    * Roll back this context
    */
  @Override
  public void rollback() throws Exception
  {
    conn.rollback();
  }

  /**
    * Execute the given SQL query. Processes only the columns that are part of a select query.
    * In order to execute complex queries, @see execute(String)
    * @return valdetor.sql.query.Result
    */
  @Override
  public Result execute(Select sel) throws Exception
  {
    // Builds the statement text from the Select model; conditions are rendered by the same
    // createWhere/createConjunction path that update and delete use.
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT ");
    boolean bFirst = true;
    // A limit of 0 means no row limit; otherwise TOP n follows SELECT directly, e.g. a limit of 10
    // gives "SELECT TOP 10 ...".
    if(sel.getLimit()!=0)
    {
      sb.append("TOP ");
      sb.append(sel.getLimit());
      sb.append(" ");
    }
    for(Column c : sel.getColumnList())
    {
      if(bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(", ");
      }
      if (c instanceof AggregateFunction)
      {
          AggregateFunction af = (AggregateFunction) c;
          sb.append(af.getFunction());
          sb.append("(");
          // A "*" aggregate such as COUNT is finished here as "COUNT(*)", and continue skips the
          // alias and the closing code below, so an alias set on such a column is not written.
          if (c.getColumn().equals("*"))
          {
              sb.append("*)");
              continue;
          }
      }

      // Opens the function's parenthesis; it is closed after the column name, together with the
      // aggregate case.
      if(c instanceof Function)
      {
        Function f = (Function)c;
        sb.append(f.getFunction());
        sb.append("(");
      }

      // A column named NULL, in any letter case, or with no name becomes the literal NULL and gets
      // no table alias prefix.
      if(c == null || c.getColumn() == null || c.getColumn().compareToIgnoreCase("NULL") ==0)
      {
        sb.append("NULL");
      }
      else
      {
        if(!NString.blank(c.getTableAlias()))
        {
          sb.append(c.getTableAlias());
          sb.append(".");
        }
        sb.append(c.getColumn());
      }
      if (c instanceof AggregateFunction || c instanceof Function)
      {
          sb.append(")");
      }

      if(!NString.blank(c.getAlias()))
      {
        sb.append(" ");
        sb.append(c.getAlias());
      }
    }
    // A newline is written only when something was listed, to separate this clause from the next.
    if(!bFirst) sb.append("\n");
    sb.append("FROM ");
    bFirst = true;
    // Tables are listed with commas, so they are cross joined unless the WHERE conditions relate
    // them.
    for(Table t : sel.getTableList())
    {
      if(bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(", ");
      }
      sb.append(t.getTableName());
      if(!NString.blank(t.getAlias()))
      {
        sb.append(" ");
        sb.append(t.getAlias());
      }
    }
    if(!bFirst) sb.append("\n");
    for(Join j : sel.getJoinList())
    {
      // Type 1 is an inner join and 2 a left outer join; any other value throws before any SQL
      // reaches the database.
      switch(j.getType())
      {
        case 1:
          sb.append("JOIN ");
          break;
        case 2:
          sb.append("LEFT OUTER JOIN ");
          break;
        default:
          throw new Exception("Unknown join type: "+j.getType());
      }
      sb.append(j.getTableName());
      if(!NString.blank(j.getAlias()))
      {
        sb.append(" ");
        sb.append(j.getAlias());
      }
      sb.append("\n");
      // All ON conditions of a join are combined with AND; a join with no conditions gets no ON
      // clause.
      if(j.getConditions().size()>0)
      {
        sb.append(" ON ");
        sb.append(createConjunction(j.getConditions(),"AND"));
      }
    }
    // WHERE has to come after all joins and before GROUP BY.
    createWhere(sb,sel.getConditions());
    bFirst = true;
    // The GROUP BY keyword is written only with the first entry, so an empty list adds no clause;
    // ORDER BY below works the same way.
    for(GroupBy gb : sel.getGroupBy())
    {
      if(bFirst)
      {
        sb.append("GROUP BY ");
        bFirst = false;
      } else
      {
        sb.append(", ");
      }
      if(gb instanceof GroupByFunction)
      {
        GroupByFunction f = (GroupByFunction)gb;
        sb.append(f.getFunction());
        sb.append("(");
      }
      sb.append(gb.getColumnName());
      if(gb instanceof GroupByFunction)
      {
        sb.append(")");
      }
    }
    if(!bFirst) sb.append("\n");
    bFirst = true;
    for(OrderBy ob : sel.getOrderBy())
    {
      if(bFirst)
      {
        sb.append("ORDER BY ");
        bFirst = false;
      } else
      {
        sb.append(", ");
      }
      if(ob instanceof OrderByFunction)
      {
        OrderByFunction f = (OrderByFunction)ob;
        sb.append(f.getFunction());
        sb.append("(");
      }
      if(!NString.blank(ob.getTableAlias()))
      {
        sb.append(ob.getTableAlias());
        sb.append(".");
      }
      sb.append(ob.getColumnName());
      if(ob instanceof OrderByFunction)
      {
        sb.append(")");
      }
      // The sort direction is always written explicitly, as ASC or DESC.
      if(ob.isAscending())
      {
        sb.append(" ASC");
      } else
      {
        sb.append(" DESC");
      }
    }
    if(!bFirst) sb.append("\n");
    String strQuery = sb.toString();
    // The text, the Select and the connection go to CDJdbcResult together.
    return new CDJdbcResult(sel,conn,strQuery);
  }

  /**
    * Retrieve the next 32 bit integer from a given sequence.
    *
    * @param strSequenceName retrieve the next record from this sequence
    * @param bCommitNow {@code true} will commit the transaction,
    *                   {@code false} allows you to commit at any time later.
    * @return next unused integer from the given sequence
    */
  synchronized
  @Override
  public int getNextSequence(String strSequenceName,boolean bCommitNow) throws Exception
  {
    // Calls are serialized only per context object, because the method synchronizes on this
    // instance. The UPDATE increments first and the SELECT then reads the new value, e.g. a stored
    // 41 becomes 42 and 42 is returned. When no row exists, the UPDATE changes nothing and the
    // SELECT finds nothing, so a row with value 1 is inserted and 1 is returned.
    int nCount = -1;
    Quote qr = Quote.getInstance(conn);
    Statement stmt = conn.createStatement();
    String strQuery = "UPDATE "+Sequence.getDefaultSequenceTable()+
    " SET SEQVALUE = SEQVALUE + 1  WHERE SEQNAME = "+qr.quote(strSequenceName);
    stmt.execute(strQuery);
    strQuery = "SELECT SEQVALUE FROM "+Sequence.getDefaultSequenceTable()+
        " WHERE SEQNAME = "+qr.quote(strSequenceName);
    ResultSet rset = stmt.executeQuery(strQuery);
    // Both paths close the result set and the statement; with bCommitNow false, the increment or
    // insert stays in the open transaction until the caller commits.
    if(rset.next())
    {
      nCount = rset.getInt(1);
      rset.close();
      stmt.close();
    }
    else
    {
      rset.close();
      nCount = 1;
      strQuery = "INSERT INTO "+Sequence.getDefaultSequenceTable()+
        "(SEQNAME, SEQVALUE) VALUES("+qr.quote(strSequenceName)+",1)";
      stmt.execute(strQuery);
      stmt.close();
    }
    if(bCommitNow) conn.commit();
    return nCount;
  }
  /**
    * Insert a new record using properly bounded values. This supports blob values.
    * @param dml contains the new record to be inserted
    */
  @Override
  public void insert(DML dml) throws Exception
  {
    // This local Quote shadows the field of the same name.
    Quote q = Quote.getInstance(conn);
    StringBuilder sb = new StringBuilder();
    sb.append("INSERT INTO ");
    sb.append(dml.getTargetTable().getTableName());
    sb.append("(");
    boolean bFirst = true;
    // The column list and the VALUES list are built by two passes over the same assignments, so
    // their positions line up.
    for(ColumnDML c : dml.getAssignments())
    {
      if(bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(",");
      }
      sb.append(c.getColumnName());
    }
    sb.append(")VALUES(");
    bFirst = true;
    for(ColumnDML c : dml.getAssignments())
    {
      if(bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(",");
      }
      // Null data becomes NULL for any type, binary included; bindAndExecute also skips null
      // binary values, so placeholders and bind positions stay aligned.
      if(c.getData() == null)
      {
        sb.append("NULL");
      } else
      {
        // Type codes: 1 String (quoted), 2 Integer, 3 Long, 4 Date (quoted), 5 BigDecimal, 6
        // binary placeholder. The data object must match its code, or the cast throws
        // ClassCastException.
        switch(c.getType())
        {
          case 1:
          {
            String str = (String)c.getData();
            sb.append(q.quote(str));
          }
          break;
          case 2:
          {
            Integer i = (Integer)c.getData();
            sb.append(i.toString());
          }
          break;
          case 3:
          {
            Long l = (Long)c.getData();
            sb.append(l.toString());
          }
          break;
          case 4:
          {
            Date date = (Date)c.getData();
            // Insert passes true as the second argument to the date quote, while update uses the
            // one-argument form.
            sb.append(q.quote(date,true));
          }
          break;
          case 5:
          {
            BigDecimal bd = (BigDecimal)c.getData();
            sb.append(bd.toString());
          }
          break;
          case 6:
          {
            // binary data is bound later in bindAndExecute
            sb.append("?");
          }
          break;
          default:
            throw new Exception("Bad data type");
        }
      }
    }
    sb.append(")");
    // SQL errors about right truncation have the full statement logged once more before being
    // rethrown; bindAndExecute has already logged the SQL for every failure.
    try {
        bindAndExecute(dml, sb.toString());
    } catch (SQLException ex) {
        String strERR = ex.toString();
        if (strERR.contains("Right truncation of string data")) {
            Debug.getInstance().log(strERR + " --> " + sb.toString());
        }
        throw ex;
    }
  }

  /**
    * Update a set of records using properly bounded values. This supports blob
    * values.
    * @param dml contains the update instructions
    * @return the number of rows touched
    */
  @Override
  public int update(DML dml) throws Exception
  {
    Quote q = Quote.getInstance(conn);
    StringBuilder sb = new StringBuilder();
    sb.append("UPDATE ");
    sb.append(dml.getTargetTable().getTableName());
    sb.append("\nSET ");
    boolean bFirst = true;
    for(ColumnDML c : dml.getAssignments())
    {
      if(bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(",");
      }
      sb.append(c.getColumnName());
      sb.append("=");
      // Assignments are written as column=value pairs, with values rendered by the same type codes
      // and rules as insert.
      if(c.getData() == null)
      {
        sb.append("NULL");
      } else
      {
        switch(c.getType())
        {
          case 1:
          {
            String str = (String)c.getData();
            sb.append(q.quote(str));
          }
          break;
          case 2:
          {
            Integer i = (Integer)c.getData();
            sb.append(i.toString());
          }
          break;
          case 3:
          {
            Long l = (Long)c.getData();
            sb.append(l.toString());
          }
          break;
          case 4:
          {
            Date date = (Date)c.getData();
            sb.append(q.quote(date));
          }
          break;
          case 5:
          {
            BigDecimal bd = (BigDecimal)c.getData();
            sb.append(bd.toString());
          }
          break;
          case 6:
          {
            // binary data is bound later in bindAndExecute
            sb.append("?");
          }
          break;
          default:
            throw new Exception("Bad data type");
        }
      }
    }
    sb.append("\n");

    // With no conditions there is no WHERE clause, so every row of the table is updated.
    createWhere(sb,dml.getConditions());
    int n = 0;
    // With no assignments nothing is executed and 0 is returned, which avoids running a SET with
    // an empty list.
    if(!bFirst)
    {
        try {
            n = bindAndExecute(dml, sb.toString());
        } catch (SQLException ex) {
            String strERR = ex.toString();
            if (strERR.contains("Right truncation of string data")) {
                Debug.getInstance().log(strERR + " --> " + sb.toString());
            }
            throw ex;
        }
    }
    return n;
  }

  /**
    * Delete a set of records
    * @param dml DML-Objekt mit den Delete-Anweisungen
    * @return Anzahl gelöschter Records aus der Datenbank
    */
  @Override
  public int delete(DML dml) throws Exception
  {
    int nCount = 0;
    StringBuilder sb = new StringBuilder();
    sb.append("DELETE FROM ");
    sb.append(dml.getTargetTable().getTableName());
    sb.append("\n");
    // With no conditions there is no WHERE clause, and every row of the table is deleted.
    createWhere(sb,dml.getConditions());
    try {
        // The statement is closed by try-with-resources; any failure logs the SQL before it is
        // rethrown.
        try (Statement stmt = conn.createStatement()) {
            nCount = stmt.executeUpdate(sb.toString());
        }
    } catch (Exception ex) {
        Debug.getInstance().log("SQL: " + sb);
        throw ex;
    }
    return nCount;
  }

  /**
   * WHERE is appended only when the combined conditions produce text, so an empty list leaves the
   * statement without a WHERE clause.
   */
  void createWhere(StringBuilder sb,ArrayList<ICondition> al)throws Exception
  {
    String strConjunction = createConjunction(al,"AND");
    if(strConjunction.length()>0)
    {
      sb.append(" WHERE ");
      sb.append(strConjunction);
    }
  }

  /**
   * Joins the conditions with the given keyword and ends each one with a newline. A Conjunction
   * with no children is skipped before the separator is written, which prevents a dangling AND or
   * OR.
   */
  String createConjunction(ArrayList<ICondition> al,String strConjunction)throws Exception
  {
    StringBuilder sb = new StringBuilder();
    boolean bFirst = true;
    for (ICondition c : al)
    {
      if(c instanceof Conjunction)
      {
        Conjunction cc = (Conjunction)c;
        if(cc.getConditions().isEmpty()) continue;
      }
      if (bFirst)
      {
        bFirst = false;
      } else
      {
        sb.append(" "+strConjunction+" ");
      }
      if (c instanceof Relop)
      {
        Relop r = (Relop) c;
        boolean bNull;
        // Operator codes 8 and 9 are IN and NOT IN. An empty Array becomes a constant predicate,
        // because an empty list in parentheses is not valid SQL.
        if(r.getOperator()==8)
        {
          // IN with an empty list never matches
          if(r.getRHS() instanceof Array && ((Array)r.getRHS()).getValues().isEmpty())
          {
            sb.append(" 1 = 2 ");
          } else
          {
            append(sb,r.getLHS());
            sb.append(" IN ");
            append(sb, r.getRHS());
          }
        }
        else if(r.getOperator()==9)
        {
          // NOT IN with an empty list always matches
          if(r.getRHS() instanceof Array && ((Array)r.getRHS()).getValues().isEmpty())
          {
            sb.append(" 1 = 1 ");
          } else
          {
            append(sb,r.getLHS());
            sb.append(" NOT IN ");
            append(sb, r.getRHS());
          }
        }
        else
        {
          append(sb, r.getLHS());
          bNull = false;
          // A Text right-hand side holding null turns operator 1 into IS NULL and 2 into IS NOT
          // NULL, since a comparison with NULL is never true in SQL; any other operator throws.
          if(r.getRHS() instanceof Text)
          {
            Text txt = (Text)r.getRHS();
            if(txt.getText() == null)
            {
              bNull = true;
              switch(r.getOperator())
              {
                case 1:
                  sb.append(" IS NULL ");
                  break;
                case 2:
                  sb.append(" IS NOT NULL ");
                  break;
                default:
                  throw new Exception("Invalid relative operator (RHS was null)");
              }
            }
          }
          if(!bNull)
          {
            // Codes 3 to 6 are <, <=, > and >=, 7 is LIKE and 10 is NOT LIKE. Codes 11 and 12
            // ignore the right-hand side, so a.X with code 11 gives "a.X IS NULL".
            switch(r.getOperator())
            {
              case 1:
                sb.append(" = ");
                append(sb, r.getRHS());
                break;
              case 2:
                sb.append(" <> ");
                append(sb, r.getRHS());
                break;
              case 3:
                sb.append(" < ");
                append(sb, r.getRHS());
                break;
              case 4:
                sb.append(" <= ");
                append(sb, r.getRHS());
                break;
              case 5:
                sb.append(" > ");
                append(sb, r.getRHS());
                break;
              case 6:
                sb.append(" >= ");
                append(sb, r.getRHS());
                break;
              case 7:
                sb.append(" LIKE ");
                append(sb, r.getRHS());
                break;
              case 10:
                sb.append(" NOT LIKE ");
                append(sb, r.getRHS());
                break;
              case 11:
                sb.append(" IS NULL ");
                break;
              case 12:
                sb.append(" IS NOT NULL ");
                break;
              default:
                throw new Exception("Invalid relative operator");
            }
          }
        }
      } else if(c instanceof Conjunction)
      {
        // Code 1 nests with AND and 2 with OR. The result is wrapped in parentheses to keep its
        // precedence, e.g. A AND (B OR C); other codes add nothing.
        Conjunction conj = (Conjunction)c;
        String strLevel = null;
        switch(conj.getConjunction())
        {
          case 1: strLevel = createConjunction(conj.getConditions(), "AND"); break;
          case 2: strLevel = createConjunction(conj.getConditions(), "OR"); break;
        }
        if(strLevel != null && strLevel.length() > 0)
        {
          sb.append("(");
          sb.append(strLevel);
          sb.append(")");
        }
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * Prepares the finished text and binds only non-null type 6 data, numbering from 1 in assignment
   * order, which matches the order insert and update wrote the ? marks. For example, assignments
   * [String, bytes x, null bytes, bytes y] produce '...', ?, NULL, ? and bind x at 1 and y at 2.
   * Every other type was already inlined, so it is only checked for a valid code.
   */
  int bindAndExecute(DML dml, String strQuery) throws Exception {
    int nCount = 0;
    try {
        try (PreparedStatement stmt = conn.prepareStatement(strQuery)) {
            int nColumn = 1;
            for(ColumnDML c : dml.getAssignments())
            {
                switch(c.getType())
                {
                    case 1:
                    break;
                    case 2:
                    break;
                    case 3:
                    break;
                    case 4:
                    break;
                    case 5:
                    break;
                    case 6:
                    {
                        if(c.getData() != null)
                        {
                            stmt.setBytes(nColumn, (byte[])c.getData());
                            nColumn++;
                        }
                    }
                    break;
                    default:
                      throw new Exception("Bad data type");
                }
            }
            nCount = stmt.executeUpdate();
        }
    } catch (Exception ex) {
        Debug.getInstance().log("SQL: " + strQuery);
        throw ex;
    }
    return nCount;
  }

  /**
   * Writes one value in SQL form. A Column always gets its table alias and a dot, unlike the
   * select list, which leaves out a blank alias. Text, Integer and Date values go through Quote.
   */
  void append(StringBuilder sb,IValue v)throws Exception
  {
    if(v instanceof Column)
    {
      Column col = (Column)v;
      sb.append(col.getTableAlias());
      sb.append(".");
      sb.append(col.getColumn());
    } else if(v instanceof Text)
    {
      Text txt = (Text)v;
      sb.append(Quote.getInstance(conn).quote(txt.getText()));
    } else if(v instanceof valdetor.sql.query.Integer)
    {
      valdetor.sql.query.Integer i = (valdetor.sql.query.Integer)v;
      sb.append(Quote.getInstance(conn).quote(i.getInteger()));
    } else if(v instanceof valdetor.sql.query.Date)
    {
      valdetor.sql.query.Date d = (valdetor.sql.query.Date)v;
      sb.append(Quote.getInstance(conn).quote(d.getDate()));
    } else if(v instanceof Array)
    {
      // An Array becomes a parenthesized, comma-separated list, and each element is rendered
      // recursively, so nested arrays are handled the same way.
      Array a = (Array)v;
      sb.append("(");
      boolean bFirst = true;
      for(IValue iv : a.getValues())
      {
        if(!bFirst)
        {
          sb.append(",");
        }
        else
        {
          bFirst = false;
        }
        append(sb,iv);
      }
      sb.append(")");
    } else
    {
      throw new Exception("Unknown IValue type: "+v.getClass().getName());
    }
  }

  /**
    * Execute a list of SQL statements contained inside an input stream
    */
  @Override
  public boolean runSQL(InputStream is)throws Exception
  {
    // Runs the script through Jdbc.runSQL on this context's connection.
    return Jdbc.runSQL(conn,is);
  }

  /**
    * Set user data
    * @param strKey Key identifying the user data
    * @param o Object holding the user data
    */
  @Override
  public void setUserData(String strKey,Object o)
  {
    // A null value removes the key, so getUserData returns null both for keys never set and for
    // cleared ones.
    if(o==null)
    {
      hUser.remove(strKey);
    } else
    {
      hUser.put(strKey,o);
    }
  }

  /**
    * Get user data
    * @param strKey Key identifying the user data
    * @return Object holding the user data
    */
  @Override
  public Object getUserData(String strKey)
  {
    return hUser.get(strKey);
  }

  /**
    * Execute the given insert statement. Data elements are not bound.
    */
  public int insert(String strQuery) throws Exception
  {
      int n;
      try {
          try (Statement stmt = conn.createStatement()) {
              // The text is run exactly as given, with no quoting or binding; a failure logs the
              // SQL and is rethrown.
              n = stmt.executeUpdate(strQuery);
          }
      } catch (Exception ex) {
          Debug.getInstance().log("SQL: " + strQuery);
          throw ex;
      }
    return n;
  }
  /**
   * Runs the given text unchanged and returns the affected row count; a failure logs the SQL and
   * is rethrown, just as in insert(String).
   */
  public int update(String strQuery) throws Exception
  {
      int n;
      try {
          try (Statement stmt = conn.createStatement()) {
              n = stmt.executeUpdate(strQuery);
          }
      } catch (Exception ex) {
          Debug.getInstance().log("SQL: " + strQuery);
          throw ex;
      }
    return n;
  }

  /**
    * Execute the given SQL statement
    * @return valdetor.sql.query.Result
    */
  public Result execute(String strQuery) throws Exception
  {
    // The text is passed to CDJdbcRawResult unchanged; no statement building happens, unlike
    // execute(Select).
    return new CDJdbcRawResult(conn,strQuery);
  }
}
