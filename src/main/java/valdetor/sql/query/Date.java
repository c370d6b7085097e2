package valdetor.sql.query;

/**
 * A date and time value.
 */
public class Date implements IValue
{
  java.util.Date date;

  public Date(java.util.Date date)
  {
    this.date = date;
  }

  public java.util.Date getDate() { return date; }
}
