/*
 * Tests CDJdbcContext against an in-memory H2 database that each test gets fresh. open() builds
 * two tables with runSQL, and then each test runs queries assembled from valdetor.sql.query
 * objects through ctx.execute. It also covers raw SQL, sequences, commit and rollback, the
 * database clock and user data. The rows() helper turns a Result into text lines, so expected
 * values are written as short strings. The conn field stays shared with the context, so tests
 * switch autocommit on it directly and close() releases it after every test.
 */
package valdetor.cd.ds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import valdetor.sql.query.AggregateFunction;
import valdetor.sql.query.Array;
import valdetor.sql.query.Column;
import valdetor.sql.query.Conjunction;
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

/**
 * CDJdbcContext on H2: queries built with valdetor.sql.query, sequences, transactions, raw SQL.
 */
public class CDJdbcContextTest
{
  Connection conn;
  CDJdbcContext ctx;
  /**
   * The alias "P" is what OrderBy refers to below; pet has no alias, so its columns are ordered by
   * "PET".
   */
  Table person = new Table("PERSON", "P");
  Table pet = new Table("PET");

  @Before
  public void open() throws Exception
  {
    // The unnamed mem: URL gives each connection its own empty database, so every test starts from
    // the same four persons and three pets.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
    ctx = new CDJdbcContext(conn);
    // The script mixes a block comment holding ';', a line comment and the text 'Cid;', so runSQL
    // must split statements only on semicolons outside comments and quotes; the Cid; row found
    // later by name shows the text stayed whole.
    assertTrue(ctx.runSQL(script(
        "/* people; and pets */ CREATE TABLE PERSON (ID integer, NAME varchar(20), CITY varchar(20));\n"
      + "CREATE TABLE PET (ID integer, OWNER integer, KIND varchar(20)); -- two tables\n"
      + "INSERT INTO PERSON VALUES (1, 'Ann', 'Bern'), (2, 'Bob', 'Basel'), (3, 'Cid;', NULL), (4, 'Dee', 'Bern');\n"
      + "INSERT INTO PET VALUES (10, 1, 'cat'), (11, 1, 'dog'), (12, 2, 'cat')")));
  }

  @After
  public void close() throws Exception
  {
    conn.close();
  }

  static ByteArrayInputStream script(String str)
  {
    return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * The rows of the query, each as its columns' text joined by ','.
   */
  List<String> rows(Select sel) throws Exception
  {
    List<String> al = new ArrayList<>();
    Result res = ctx.execute(sel);
    while(res.next())
    {
      List<String> row = new ArrayList<>();
      // Result columns count from 1; a SQL NULL comes back as null, which String.join writes as
      // "null", as in the outer-join expectation "Cid;,null".
      for(int n = 1; n <= sel.getColumnList().size(); n++) row.add(res.getStringValue(n));
      al.add(String.join(",", row));
    }
    // Closed here because callers only see the copied strings.
    res.close();
    return al;
  }

  Select personIds(ICondition... conditions)
  {
    Select sel = new Select();
    sel.getTableList().add(person);
    sel.getColumnList().add(new Column(person, "ID"));
    // The conditions are added to the query's own condition list, with ordering by ID ascending so
    // the expected lists compare as strings.
    sel.getConditions().addAll(List.of(conditions));
    sel.getOrderBy().add(new OrderBy("P", "ID", true));
    return sel;
  }

  static Array array(IValue... values)
  {
    Array a = new Array();
    a.getValues().addAll(List.of(values));
    return a;
  }

  @Test
  public void everyOperator() throws Exception
  {
    Column id = new Column(person, "ID");
    Column name = new Column(person, "NAME");
    Column city = new Column(person, "CITY");
    IValue two = new valdetor.sql.query.Integer(2);
    // Each pair is a condition and the IDs it should leave, as printed by List.toString. The codes
    // here are only checked by their results: the two empty-array cases give no rows and all rows
    // respectively, and Text(null) with codes 1 and 2 matches the same rows as codes 11 and 12,
    // since only Cid (ID 3) has no city.
    Object[][] cases = {
      {new Relop(id, 1, two), "[2]"}, {new Relop(id, 2, two), "[1, 3, 4]"},
      {new Relop(id, 3, two), "[1]"}, {new Relop(id, 4, two), "[1, 2]"},
      {new Relop(id, 5, two), "[3, 4]"}, {new Relop(id, 6, two), "[2, 3, 4]"},
      {new Relop(name, 7, new Text("B%")), "[2]"}, {new Relop(name, 10, new Text("B%")), "[1, 3, 4]"},
      {new Relop(id, 8, array(two, new valdetor.sql.query.Integer(4))), "[2, 4]"}, {new Relop(id, 8, array()), "[]"},
      {new Relop(id, 9, array(two)), "[1, 3, 4]"}, {new Relop(id, 9, array()), "[1, 2, 3, 4]"},
      {new Relop(city, 11, null), "[3]"}, {new Relop(city, 12, null), "[1, 2, 4]"},
      {new Relop(city, 1, new Text(null)), "[3]"}, {new Relop(city, 2, new Text(null)), "[1, 2, 4]"},
      {new Relop(name, 1, new Text("Cid;")), "[3]"},
    };
    for(Object[] c : cases)
    {
      Relop r = (Relop) c[0];
      assertEquals("operator " + r.getOperator(), c[1], rows(personIds(r)).toString());
    }
    // Code 13 and code 3 compared with a null Text must both fail when the query runs, with a
    // message starting "Invalid relative operator".
    for(Relop r : new Relop[] {new Relop(id, 13, two), new Relop(city, 3, new Text(null))})
    {
      try
      {
        rows(personIds(r));
        fail("operator " + r.getOperator());
      } catch(Exception ex)
      {
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("Invalid relative operator"));
      }
    }
  }

  @Test
  public void orGroupNestedInAnd() throws Exception
  {
    Conjunction or = new Conjunction(2);
    or.getConditions().add(new Relop(new Column(person, "ID"), 1, new valdetor.sql.query.Integer(1)));
    or.getConditions().add(new Relop(new Column(person, "ID"), 1, new valdetor.sql.query.Integer(2)));
    // CITY Bern keeps IDs 1 and 4, the group allows IDs 1 or 2, so only 1 is left; the empty
    // Conjunction(1) added last removes nothing further.
    assertEquals("[1]", rows(personIds(new Relop(new Column(person, "CITY"), 1, new Text("Bern")), or, new Conjunction(1))).toString());
  }

  @Test
  public void innerAndLeftOuterJoins() throws Exception
  {
    for(int nType = 1; nType <= 3; nType++)
    {
      Select sel = new Select();
      sel.getTableList().add(person);
      sel.getColumnList().add(new Column(person, "NAME"));
      sel.getColumnList().add(new Column(pet, "KIND", "ANIMAL"));
      Join j = new Join(nType, pet);
      j.getConditions().add(new Relop(new Column(pet, "OWNER"), 1, new Column(person, "ID")));
      sel.getJoinList().add(j);
      sel.getOrderBy().add(new OrderBy("P", "ID", true));
      sel.getOrderBy().add(new OrderBy("PET", "ID", true));
      // Join type 3 is expected to fail at execution with "Unknown join type: 3", so the remaining
      // checks are skipped for it.
      if(nType == 3)
      {
        try
        {
          rows(sel);
          fail();
        } catch(Exception ex)
        {
          assertEquals("Unknown join type: 3", ex.getMessage());
        }
        continue;
      }
      // With type 1 only persons with pets appear (Ann twice, Bob once); with type 2 Cid and Dee
      // also come back with a null ANIMAL.
      assertEquals(nType == 1 ? "[Ann,cat, Ann,dog, Bob,cat]" : "[Ann,cat, Ann,dog, Bob,cat, Cid;,null, Dee,null]",
        rows(sel).toString());
      Result res = ctx.execute(sel);
      // getColumnIndex finds columns by their alias or name in select order, and gives -1 for
      // CITY, which is not selected.
      assertEquals(2, res.getColumnIndex("ANIMAL"));
      assertEquals(1, res.getColumnIndex("NAME"));
      assertEquals(-1, res.getColumnIndex("CITY"));
      res.close();
    }
  }

  @Test
  public void aggregatesFunctionsGroupByAndOrderBy() throws Exception
  {
    Select sel = new Select();
    sel.getTableList().add(pet);
    sel.getColumnList().add(new Column(pet, "OWNER"));
    sel.getColumnList().add(new AggregateFunction("COUNT", pet, "*", null));
    sel.getColumnList().add(new AggregateFunction("MAX", pet, "ID", "LAST"));
    sel.getGroupBy().add(new GroupBy("OWNER"));
    sel.getOrderBy().add(new OrderBy(null, "OWNER", false));
    // Owner 1 has pets 10 and 11 (count 2, max 11), owner 2 has pet 12; the false flag puts owner
    // 2 first.
    assertEquals("[2,1,12, 1,2,11]", rows(sel).toString());

    sel = new Select();
    sel.getTableList().add(pet);
    sel.getColumnList().add(new Function("UPPER", pet, "KIND", null));
    sel.getColumnList().add(new AggregateFunction("COUNT", pet, "*", null));
    sel.getGroupBy().add(new GroupByFunction("UPPER", "KIND"));
    sel.getOrderBy().add(new OrderByFunction("UPPER", "PET", "KIND", false));
    // Grouping on UPPER(KIND) gives CAT with 2 and DOG with 1, and the false flag on the ordering
    // puts DOG first.
    assertEquals("[DOG,1, CAT,2]", rows(sel).toString());
  }

  @Test
  public void limitGivesTopRows() throws Exception
  {
    Select sel = new Select();
    sel.addTable("PERSON");
    sel.addColumns(new String[] {"ID", "NAME"});
    sel.getOrderBy().add(new OrderBy(null, "ID", false));
    // Ordering by ID with the false flag gives 4, 3, 2, 1, and the limit keeps the first two.
    sel.setLimit(2);
    assertEquals("[4,Dee, 3,Cid;]", rows(sel).toString());
  }

  @Test
  public void sequencesCountAndRollBack() throws Exception
  {
    // The sequence table is created from the script resource named after Sequence's default table.
    ctx.runSQL(Sequence.class.getResourceAsStream(Sequence.getDefaultSequenceTable() + ".sql"));
    assertEquals(1, ctx.getNextSequence("orders", true));
    assertEquals(2, ctx.getNextSequence("orders", true));
    conn.setAutoCommit(false);
    // With autocommit off and the flag false, the values 3 and 1 are only held in the open
    // transaction; the rollback discards them, so both numbers are handed out again.
    assertEquals(3, ctx.getNextSequence("orders", false));
    assertEquals(1, ctx.getNextSequence("invoices", false));
    ctx.rollback();
    assertEquals(3, ctx.getNextSequence("orders", true));
    assertEquals(1, ctx.getNextSequence("invoices", true));
  }

  @Test
  public void commitAndRollback() throws Exception
  {
    conn.setAutoCommit(false);
    assertEquals(1, ctx.insert("INSERT INTO PET VALUES (13, 4, 'owl')"));
    ctx.rollback();
    // The insert was rolled back, so only the two cat rows (10 and 12) change; the commit then
    // makes the later rollback undo nothing.
    assertEquals(2, ctx.update("UPDATE PET SET KIND = 'lynx' WHERE KIND = 'cat'"));
    ctx.commit();
    ctx.rollback();
    Result res = ctx.execute("SELECT COUNT(*) N, MAX(ID) FROM PET WHERE KIND = 'lynx'");
    res.next();
    assertEquals(1, res.getColumnIndex("N"));
    assertEquals(-1, res.getColumnIndex("NONE"));
    // " N " still finds column 1, so names are matched without their surrounding spaces.
    assertEquals(2, res.getIntegerValue(res.getColumnIndex(" N ")));
    assertEquals(12, res.getIntegerValue(2));
    res.close();
  }

  @Test
  public void databaseTime() throws Exception
  {
    long nBefore = System.currentTimeMillis();
    java.util.Date date = ctx.getDBTime();
    assertTrue(Math.abs(date.getTime() - nBefore) < 5000);
    // A second call returns the very same Date object, not a new reading.
    assertSame(date, ctx.getDBTime());
  }

  @Test
  public void userData()
  {
    Object o = new Object();
    ctx.setUserData("k", o);
    assertSame(o, ctx.getUserData("k"));
    // Setting null makes a later lookup of the key give null.
    ctx.setUserData("k", null);
    assertNull(ctx.getUserData("k"));
  }
}
