package valdetor.math;

import java.math.BigDecimal;

/**
 * BigDecimal helpers.
 */
public class BDMath
{
  /**
   * Reads a decimal number; surrounding whitespace is ignored.
   * @throws NumberFormatException for null or text that is no number
   */
  public static BigDecimal convert(String str)
  {
    if(str == null) throw new NumberFormatException("null is no number");
    return new BigDecimal(str.trim());
  }
}
