package valdetor.sql.query;

/**
 * A text value; null text compares as NULL.
 */
public class Text implements IValue
{
  String strText;

  public Text(String strText)
  {
    this.strText = strText;
  }

  public String getText() { return strText; }
}
