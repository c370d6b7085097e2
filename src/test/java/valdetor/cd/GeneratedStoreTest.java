/*
 * Generates classes from two CREATE TABLE scripts once for the whole class, then exercises them on
 * a fresh in-memory H2 database for each test. Before each test the CONTACTS and ACCOUNTS tables
 * are created through their generated stores, and afterwards the connection is closed. Methods
 * whose signatures differ by table are reached by reflection through call, while ICDDataStore and
 * ICDObject are used directly. The tests cover listener events, partial updates, reads through
 * getColumn, a numeric key, conversions by name, dirty tracking and version checks.
 */
package valdetor.cd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdetor.cd.ds.CDJdbcContext;
import valdetor.cd.maker.MakerRun;

/**
 * The runtime through the classes the Maker generates, on H2.
 */
public class GeneratedStoreTest
{
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();

  /**
   * generate sets this once and all tests share it; factory loads the classes of package gen
   * through it.
   */
  static ClassLoader cl;

  Connection conn;
  CDJdbcContext ctx;
  ICDDataStore contacts;
  ICDDataStore accounts;

  @BeforeClass
  public static void generate() throws Exception
  {
    // The tag versions 1.0 and 1.10 are what the upgrade test compares against. ACCOUNTS has a
    // numeric(10,0) key so that a BigDecimal key gets tested.
    cl = MakerRun.generate(tmp.getRoot(), "gen",
      "CONTACTS.sql", "-- $WTAG: 1.0 $\n"
        + "CREATE TABLE CONTACTS (ID integer NOT NULL PRIMARY KEY, NAME varchar(60) NOT NULL, COUNTRY char(2),"
        + " NOTES text, BORN datetime, BALANCE numeric(12,2), AGE integer, PHOTO image);",
      "ACCOUNTS.sql", "-- $WTAG: 1.10 $\nCREATE TABLE ACCOUNTS (NR numeric(10,0) NOT NULL PRIMARY KEY, OWNER varchar(20));");
  }

  @Before
  public void open() throws Exception
  {
    // The unnamed in-memory URL gives each connection a private database, so every test starts
    // with empty tables.
    conn = DriverManager.getConnection("jdbc:h2:mem:");
    ctx = new CDJdbcContext(conn);
    contacts = factory("CONTACTS").getDataStore(ctx);
    accounts = factory("ACCOUNTS").getDataStore(ctx);
    contacts.createTable(ctx);
    accounts.createTable(ctx);
  }

  @After
  public void close() throws Exception
  {
    conn.close();
  }

  static ICDFactory factory(String strTable) throws Exception
  {
    // Each generated factory is found by name in package gen and reached through its static
    // getInstance.
    return (ICDFactory) cl.loadClass("gen." + strTable + "_Factory").getMethod("getInstance").invoke(null);
  }

  /**
   * Calls the public method of that name and argument count, as the generated class declares it.
   */
  static Object call(Object o, String strMethod, Object... args) throws Exception
  {
    // The method is matched by name and argument count only, and the first one that getMethods
    // returns with both is called.
    for(Method m : o.getClass().getMethods())
    {
      if(m.getName().equals(strMethod) && m.getParameterCount() == args.length)
      {
        try
        {
          return m.invoke(o, args);
        } catch(InvocationTargetException ex)
        {
          // The generated method's own exception is unwrapped, so tests can catch its type, such
          // as UnsupportedOperationException.
          throw (Exception) ex.getCause();
        }
      }
    }
    throw new NoSuchMethodException(strMethod);
  }

  ICDObject contact(int nId, String strName) throws Exception
  {
    // ID and NAME are set because CONTACTS.sql declares both NOT NULL.
    ICDObject o = (ICDObject) call(factory("CONTACTS"), "newObject", contacts, ctx);
    o.setByName("ID", nId);
    o.setByName("NAME", strName);
    return o;
  }

  @SuppressWarnings("unchecked")
  List<ICDObject> allRows(ICDDataStore store) throws Exception
  {
    return (List<ICDObject>) call(store, "getAllRows", ctx);
  }

  @Test
  public void insertUpdateReadBackAndDeleteWithListenerEvents() throws Exception
  {
    assertEquals("gen.CONTACTS_CD", contacts.getClass().getName());
    List<String> events = new ArrayList<>();
    IDataStoreListener listener = new IDataStoreListener()
    {
      // dds == contacts records whether listeners receive the same store instance the test holds.
      public void preInsert(ICDContext c, Object dds, ICDObject o) { events.add("preInsert " + (dds == contacts)); }
      public void preUpdate(ICDContext c, Object dds, ICDObject o) { events.add("preUpdate"); }
      public void preDelete(ICDContext c, Object dds, ICDObject o) { events.add("preDelete"); }
      // isNew is read inside didInsert, and the expected list shows it is already false there.
      public void didInsert(ICDContext c, Object dds, ICDObject o) { events.add("didInsert " + o.isNew()); }
      public void didUpdate(ICDContext c, Object dds, ICDObject o) { events.add("didUpdate"); }
      public void didDelete(ICDContext c, Object dds, ICDObject o) { events.add("didDelete"); }
    };
    DataStoreListenerRegistry.getInstance().addListener(listener);
    try
    {
      // The apostrophe checks that text containing a quote survives the round trip.
      ICDObject o = contact(1, "Ann O'Neil");
      o.setByName("COUNTRY", "CH");
      o.setByName("NOTES", "first");
      o.setByName("BORN", new Date(1_700_000_123_456L));
      o.setByName("BALANCE", new BigDecimal("12.34"));
      o.setByName("PHOTO", new byte[] {1, 2, 3});
      o.save();
      assertFalse(o.isNew());

      // a save after one change writes that column only
      assertEquals(1, ctx.update("UPDATE CONTACTS SET NOTES = 'changed elsewhere'"));
      // If this save wrote every column, the raw UPDATE's NOTES value would be overwritten with
      // "first" and the read-back below would fail.
      Date dateBorn = new Date(1_600_000_654_321L);
      o.setByName("BORN", dateBorn);
      o.save();

      ICDObject row = (ICDObject) call(contacts, "getRow", ctx, 1);
      assertEquals(1, row.getByName("ID"));
      assertEquals("Ann O'Neil", row.getByName("NAME"));
      assertEquals("CH", row.getByName("COUNTRY"));
      assertEquals("changed elsewhere", row.getByName("NOTES"));
      // Comparing the millisecond values also checks that the 321 milliseconds of this date are
      // kept.
      assertEquals(dateBorn.getTime(), ((Date) row.getByName("BORN")).getTime());
      assertEquals(new BigDecimal("12.34"), row.getByName("BALANCE"));
      assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) row.getByName("PHOTO"));
      assertEquals(1, allRows(contacts).size());

      o.delete();
      assertTrue(allRows(contacts).isEmpty());
      assertNull(call(contacts, "getRow", ctx, 1));
    } finally
    {
      DataStoreListenerRegistry.getInstance().removeListener(listener);
    }
    // The list shows one insert, an update for the second save and one delete, in that order.
    // Removing the listener in finally keeps the shared registry from reporting events from other
    // tests.
    assertEquals(List.of("preInsert true", "didInsert false", "preUpdate", "didUpdate", "preDelete", "didDelete"), events);
  }

  @Test
  public void getColumnReadsTheFieldAskedFor() throws Exception
  {
    ICDObject o = contact(1, "Ann");
    o.setByName("AGE", 36);
    o.save();
    // getColumn's result gives the text through toString, so AGE 36 reads back as "36".
    assertEquals("36", contacts.getColumn(ctx, o, o.getIndexByName("AGE")).toString());
    assertEquals("Ann", contacts.getColumn(ctx, o, o.getIndexByName("NAME")).toString());
    try
    {
      // BORN is a datetime column, and for it getColumn throws UnsupportedOperationException with
      // the message checked below.
      contacts.getColumn(ctx, o, o.getIndexByName("BORN"));
      fail();
    } catch(UnsupportedOperationException ex)
    {
      assertEquals("bad type for getColumn()", ex.getMessage());
    }
  }

  @Test
  public void numericKeyTableWorksByItsKey() throws Exception
  {
    ICDObject o = (ICDObject) call(factory("ACCOUNTS"), "newObject", accounts, ctx);
    // The numeric(10,0) key is set and later looked up as a BigDecimal; the second save below
    // changes OWNER in place.
    o.setByName("NR", new BigDecimal("42"));
    o.setByName("OWNER", "Ann");
    o.save();
    o.setByName("OWNER", "Bob");
    o.save();
    ICDObject row = (ICDObject) call(accounts, "getRow", ctx, new BigDecimal("42"));
    assertEquals("Bob", row.getByName("OWNER"));
    assertEquals("Bob", accounts.getColumn(ctx, row, row.getIndexByName("OWNER")).toString());
    o.delete();
    assertTrue(allRows(accounts).isEmpty());
  }

  @Test
  public void namedAccessConvertsAndTrims() throws Exception
  {
    ICDObject o = contact(1, "  Ann  ");
    // The lowercase "name" still finds NAME, and getByName returns the text trimmed, while the _P
    // pair keeps the spaces as set.
    assertEquals("Ann", o.getByName("name"));
    o.setByName_P("NAME", "  Ann  ");
    assertEquals("  Ann  ", o.getByName_P("NAME"));
    // An int set into a string field reads back as its text.
    o.setByName("NAME", 5);
    assertEquals("5", o.getByName("NAME"));

    // Each row holds a column, the value set and the expected read-back. ID drops the fraction of
    // 2.9 and gives -1 for "x". BALANCE trims " 12.50 " and gives null for "abc". BORN and PHOTO
    // give null for text.
    Object[][] conversions = {
      {"ID", "7", 7}, {"ID", new BigDecimal("2.9"), 2}, {"ID", "x", -1},
      {"BALANCE", " 12.50 ", new BigDecimal("12.50")}, {"BALANCE", 3, new BigDecimal(3)}, {"BALANCE", "abc", null},
      {"BORN", "2020-01-01", null}, {"PHOTO", "x", null},
    };
    for(Object[] c : conversions)
    {
      o.setByName((String) c[0], c[1]);
      assertEquals(c[0] + " " + c[1], c[2], o.getByName((String) c[0]));
    }

    assertEquals(ICDObject.TYPE_STRING, o.getFieldType("NAME"));
    // Lengths follow the script: varchar(60) gives 60 and numeric(12,2) gives 12, while image,
    // written without a size, gives LENGTH_UNDEFINED.
    assertEquals(60, o.getFieldLength("NAME"));
    assertEquals(ICDObject.TYPE_BIG_DECIMAL, o.getFieldType("BALANCE"));
    assertEquals(12, o.getFieldLength("BALANCE"));
    assertEquals(ICDObject.TYPE_DATE, o.getFieldType("BORN"));
    assertEquals(ICDObject.LENGTH_UNDEFINED, o.getFieldLength("PHOTO"));
    assertEquals(ICDObject.TYPE_UNKNOWN, o.getFieldType("NONE"));
  }

  @Test
  public void dirtyTracking() throws Exception
  {
    ICDObject o = (ICDObject) call(factory("CONTACTS"), "newObject", contacts, ctx);
    // A new object starts clean, setting fields makes it dirty and save clears the flag.
    assertFalse(o.isDirty());
    o.setByName("ID", 1);
    o.setByName("NAME", "Ann");
    assertTrue(o.isDirty());
    o.save();
    assertFalse(o.isDirty());

    ICDObject row = (ICDObject) call(contacts, "getRow", ctx, 1);
    assertFalse(row.isDirty());
    // Setting NAME through setByName_P to a value that differs from the stored "Ann" only by
    // surrounding spaces is expected not to count as a change, while AGE 3 is.
    row.setByName_P("NAME", " Ann ");
    assertFalse(row.isDirty());
    row.setByName("AGE", 3);
    assertTrue(row.isDirty());
    row.save();
    assertFalse(row.isDirty());
  }

  @Test
  public void testUpgradeCallsUpgradeTableForAnOlderVersionOnly() throws Exception
  {
    // The script's own version and a newer one return quietly; only an older version makes
    // testUpgrade call upgradeTable.
    contacts.testUpgrade(ctx, "1.0");
    contacts.testUpgrade(ctx, "2.0");
    try
    {
      contacts.testUpgrade(ctx, "0.9");
      fail();
    } catch(UnsupportedOperationException ex)
    {
      // the generated upgradeTable() was called
    }
    try
    {
      // As text or as decimal numbers 1.10 would sort before 1.9, so this case shows the versions
      // are compared in neither of those ways.
      accounts.testUpgrade(ctx, "1.9");
      fail("1.10 is after 1.9");
    } catch(UnsupportedOperationException ex)
    {
      // the generated upgradeTable() was called
    }
  }
}
