package valdetor.cd.maker;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test helper: starts the Maker as a user does (a java process, since it exits), and compiles and
 * loads what it wrote.
 */
public class MakerRun
{
  static final File CLASSES = new File("target/classes").getAbsoluteFile();

  public int nExit;
  public String strOutput;

  /**
   * Runs the Maker with the arguments in folder dir.
   */
  public static MakerRun run(File dir, String... args) throws Exception
  {
    List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
      CLASSES.getPath(), Maker.class.getName()));
    cmd.addAll(List.of(args));
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    MakerRun r = new MakerRun();
    r.strOutput = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    r.nExit = p.waitFor();
    return r;
  }

  /**
   * Writes each (file name, script) pair into package folder pkg below src, runs the Maker with -J
   * -C on them, and compiles and loads the classes it wrote. The source folder is on the class
   * path too, so that the generated createTable() finds its script.
   */
  public static ClassLoader generate(File src, String pkg, String... scripts) throws Exception
  {
    File dirPackage = new File(src, pkg.replace('.', '/'));
    dirPackage.mkdirs();
    List<String> args = new ArrayList<>(List.of("-J", "-C", "-s", ".", "-p", pkg));
    for(int n = 0; n < scripts.length; n += 2)
    {
      Files.writeString(new File(dirPackage, scripts[n]).toPath(), scripts[n + 1]);
      args.addAll(List.of("-f", scripts[n]));
    }
    MakerRun r = run(src, args.toArray(new String[0]));
    assertEquals(r.strOutput, 0, r.nExit);
    File classes = new File(src, "classes");
    classes.mkdirs();
    args = new ArrayList<>(List.of("-nowarn", "-cp", CLASSES.getPath(), "-d", classes.getPath()));
    for(File f : dirPackage.listFiles())
    {
      if(f.getName().endsWith(".java")) args.add(f.getPath());
    }
    JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
    assertEquals("javac of the generated classes", 0, javac.run(null, null, null, args.toArray(new String[0])));
    return new URLClassLoader(new URL[] {classes.toURI().toURL(), src.toURI().toURL()}, MakerRun.class.getClassLoader());
  }
}
