package valdetor.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * String helpers.
 */
public class NString
{
  /**
   * @return true for null or a string of whitespace only
   */
  public static boolean blank(String str)
  {
    return str == null || str.trim().isEmpty();
  }

  /**
   * Null-safe equality: two nulls are equal, null and a string are not.
   */
  public static boolean equals(String str1, String str2)
  {
    if(str1 == null) return str2 == null;
    return str1.equals(str2);
  }

  /**
   * Splits at any of the delimiter characters; empty parts are dropped, so "a..b" with "." gives
   * [a, b]. Null gives an empty array.
   */
  public static String[] tokenize(String str, String delims)
  {
    ArrayList<String> al = new ArrayList<>();
    if(str != null)
    {
      StringTokenizer st = new StringTokenizer(str, delims);
      while(st.hasMoreTokens()) al.add(st.nextToken());
    }
    return al.toArray(new String[0]);
  }
}
