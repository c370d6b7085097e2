package valdetor.util;

/**
 * Shared log for diagnostic messages; everything goes to standard error.
 */
public class Debug
{
  static Debug instance;

  public static synchronized Debug getInstance()
  {
    if(instance == null) instance = new Debug();
    return instance;
  }

  public void log(String str)
  {
    System.err.println(str);
  }

  /**
   * Writes the exception with its stack trace.
   */
  public void log(Exception ex)
  {
    ex.printStackTrace(System.err);
  }
}
