/*
 * Runs the Maker as a separate java process through MakerRun in a temporary folder, and checks
 * what it writes. The tests cover Java output with and without the data store classes, reruns that
 * rewrite base files and keep user files, C++ output in nested namespaces, the version tag in the
 * script, and error exits. Several tests also compile and load the generated classes to prove they
 * are valid Java.
 */
package valdetor.cd.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import valdetor.cd.ICDFactory;

/**
 * The Maker's jobs, started as a user starts it.
 */
public class MakerTest
{
  /**
   * The first line carries the version tag that the factory reports; it is exactly 15 characters
   * long, which the substring(15) below relies on.
   */
  static final String SCRIPT = "-- $WTAG: 2.5 $\nCREATE TABLE t (ID integer PRIMARY KEY, NAME varchar(20));\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  File script(String strPackageDir, String strScript) throws Exception
  {
    File dir = new File(tmp.getRoot(), strPackageDir);
    dir.mkdirs();
    File f = new File(dir, "T.sql");
    Files.writeString(f.toPath(), strScript);
    return f;
  }

  @Test
  public void javaFilesWithoutAndWithDataStore() throws Exception
  {
    File dir = script("a/b/c", SCRIPT).getParentFile();
    MakerRun r = MakerRun.run(tmp.getRoot(), "-J", "-s", ".", "-p", "a.b.c", "-f", "T.sql");
    assertEquals(r.strOutput, 0, r.nExit);
    for(String str : new String[] {"_T", "T", "_T_Factory", "T_Factory"})
    {
      assertTrue(str, new File(dir, str + ".java").exists());
    }
    // Without -C no data store class is written.
    assertFalse(new File(dir, "_T_CD.java").exists());

    // a table without keys as well: its getRow takes the context alone
    ClassLoader cl = MakerRun.generate(tmp.getRoot(), "a.b.c", "T.sql", SCRIPT + "CREATE TABLE u (A integer);\n");
    // MakerRun.generate adds -C, so the data store classes now exist, and loading T_CD and U_CD
    // shows they compiled.
    assertTrue(new File(dir, "_T_CD.java").exists());
    assertTrue(new File(dir, "T_CD.java").exists());
    cl.loadClass("a.b.c.T_CD");
    cl.loadClass("a.b.c.U_CD");
  }

  @Test
  public void rerunRewritesBaseFilesAndKeepsUserFiles() throws Exception
  {
    File dir = script("p", SCRIPT).getParentFile();
    assertEquals(0, MakerRun.run(tmp.getRoot(), "-J", "-C", "-s", ".", "-p", "p", "-f", "T.sql").nExit);
    File base = new File(dir, "_T.java");
    File user = new File(dir, "T_CD.java");
    Files.writeString(base.toPath(), "stale");
    Files.writeString(user.toPath(), "mine");

    MakerRun r = MakerRun.run(tmp.getRoot(), "-J", "-C", "-s", ".", "-p", "p", "-f", "T.sql");
    assertEquals(r.strOutput, 0, r.nExit);
    assertTrue(Files.readString(base.toPath()).contains("class _T"));
    assertEquals("mine", Files.readString(user.toPath()));
    // Splitting with limit -1 keeps trailing pieces, so pieces minus one is the number of skip
    // messages: three user files are left alone.
    assertEquals(3, r.strOutput.split("User file exists, skipping", -1).length - 1);
  }

  @Test
  public void cppFilesInNamespaces() throws Exception
  {
    script("", SCRIPT + "CREATE TABLE u (A integer);\n");
    // "app:db" is split at the colon into nested namespaces app and db, as the header check shows.
    MakerRun r = MakerRun.run(tmp.getRoot(), "-cpp", "app:db", "-f", "T.sql");
    assertEquals(r.strOutput, 0, r.nExit);
    for(String str : new String[] {"_T", "T", "_T_Factory", "T_Factory", "_T_CD", "T_CD"})
    {
      assertTrue(str, new File(tmp.getRoot(), str + ".h").exists());
      assertTrue(str, new File(tmp.getRoot(), str + ".cpp").exists());
    }
    String strHeader = Files.readString(new File(tmp.getRoot(), "_T.h").toPath());
    assertTrue(strHeader.contains("namespace app {\nnamespace db {"));
    String strFactory = Files.readString(new File(tmp.getRoot(), "_T_Factory.cpp").toPath());
    assertTrue(strFactory.contains("NSTRING(\"2.5\")"));
    String strCD = Files.readString(new File(tmp.getRoot(), "_T_CD.cpp").toPath());
    assertTrue(strCD.contains("res->getStringValueA(nField + 1)"));
    String strBase = Files.readString(new File(tmp.getRoot(), "_T.cpp").toPath());
    // Cuts out the text from setByIndex_P up to the later setByIndex, so the next check looks only
    // at that method; it throws if setByIndex_P does not come first.
    strBase = strBase.substring(strBase.indexOf("::setByIndex_P("), strBase.indexOf("::setByIndex("));
    assertTrue(strBase, strBase.contains("setNAME_P(dcV);\n        MT_DELETE(dcV);"));
    for(String str : new String[] {"U_CD.h", "U_CD.cpp"})
    {
      assertTrue(str, Files.readString(new File(tmp.getRoot(), str).toPath()).contains("ICDContext* cdcontext)"));
    }
  }

  @Test
  public void versionKeywordBecomesVersionRelease() throws Exception
  {
    ICDFactory f = (ICDFactory) MakerRun.generate(tmp.newFolder("v"), "p", "T.sql", SCRIPT).loadClass("p.T_Factory").getConstructor().newInstance();
    assertEquals("2.5", f.getVersionRelease());
    // Dropping the 15-character tag line leaves a script without a version, and the factory then
    // reports "$WTAG" itself.
    f = (ICDFactory) MakerRun.generate(tmp.newFolder("n"), "p", "T.sql", SCRIPT.substring(15)).loadClass("p.T_Factory").getConstructor().newInstance();
    assertEquals("$WTAG", f.getVersionRelease());
  }

  @Test
  public void errorsPrintAMessageAndExit16() throws Exception
  {
    script("p", "CREATE TABLE T (ID integer PRIMARY KEY, PRICE money);");
    script("q", "CREATE TABLE T (ID integer PRIMARY KEY,");
    String[][] cases = {
      {"Bad command line", "-J", "-C"},
      {"Please specify the source directory (-s) first", "-p", "p", "-s", "."},
      {"Package directory does not exist", "-s", ".", "-p", "none"},
      {"SQL file does not exist", "-s", ".", "-p", "p", "-f", "none.sql"},
      {"Missing source code directory", "-J", "-C", "-A"},
      {"Missing base package", "-J", "-C", "-s", "."},
      {"Unknown data type 'money' for T.PRICE", "-s", ".", "-p", "p", "-f", "T.sql"},
      {"T.sql: expected column name, found the end of the script", "-s", ".", "-p", "q", "-f", "T.sql"},
    };
    for(String[] c : cases)
    {
      // The first entry of each case is the expected message; the rest are the Maker's arguments,
      // and every error must exit with 16.
      MakerRun r = MakerRun.run(tmp.getRoot(), java.util.Arrays.copyOfRange(c, 1, c.length));
      assertEquals(c[0], 16, r.nExit);
      assertTrue(c[0] + " in " + r.strOutput, r.strOutput.contains(c[0]));
    }
  }
}
