/*
 * Creates the CONTACTS table in an in-memory H2 database and inserts two rows through objects made
 * by the factory. It then changes one row and deletes the other, printing every row after each
 * stage. main runs all steps through one CDJdbcContext that the store and every object share.
 * print reads each row generically through getColumns and getByName.
 */
package valdetor.cd.example;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;

import valdetor.cd.ds.CDJdbcContext;

/**
 * The runtime library's example: CONTACTS rows through the classes the Maker writes from
 * CONTACTS.sql, stored in an in-memory H2 database.
 */
public class Example
{
  public static void main(String[] args) throws Exception
  {
    // A named in-memory H2 database lasts only while a connection to it is open, so the table is
    // created fresh on each run and is gone once this try block closes the connection.
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:example"))
    {
      CDJdbcContext ctx = new CDJdbcContext(conn);
      CONTACTS_CD store = (CONTACTS_CD) CONTACTS_Factory.getInstance().getDataStore(ctx);
      // The table must exist before the first save below writes to it.
      store.createTable(ctx);

      CONTACTS ada = CONTACTS_Factory.getInstance().newObject(store, ctx);
      ada.setID(1);
      ada.setNAME("Ada Lovelace");
      ada.setCOUNTRY("GB");
      ada.setBORN(Timestamp.valueOf("1815-12-10 08:30:00"));
      ada.setBALANCE(new BigDecimal("120.50"));
      ada.save();

      CONTACTS alan = CONTACTS_Factory.getInstance().newObject(store, ctx);
      alan.setID(2);
      alan.setNAME("Alan Turing");
      alan.setNOTES("Computing machinery");
      alan.setPHOTO(new byte[] {1, 2, 3});
      alan.save();

      print("Rows after insert:", store.getAllRows(ctx));

      ada.setBALANCE(new BigDecimal("99.99"));
      ada.save();
      alan.delete();

      print("Rows after update and delete:", store.getAllRows(ctx));
    }
  }

  static void print(String strTitle, java.util.List<CONTACTS> rows) throws Exception
  {
    System.out.println(strTitle);
    for (CONTACTS c : rows)
    {
      StringBuilder sb = new StringBuilder(" ");
      for (String strColumn : c.getColumns())
      {
        Object value = c.getByName(strColumn);
        // A byte array prints as its length, so PHOTO {1, 2, 3} shows as "3 bytes". Any other
        // value prints in its string form, and a null column prints as null.
        sb.append(' ').append(strColumn).append('=').append(value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
      }
      System.out.println(sb);
    }
  }
}
