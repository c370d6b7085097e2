/*
 * Wraps one int as a query value, read back through getInteger.
 */
package valdetor.sql.query;

/**
 * An integer value.
 */
public class Integer implements IValue
{
  int nInteger;

  public Integer(int nInteger)
  {
    this.nInteger = nInteger;
  }

  public int getInteger() { return nInteger; }
}
