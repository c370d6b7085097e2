package valdetor.sql.query;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of values, as the right side of IN and NOT IN; a caller adds them to getValues().
 */
public class Array implements IValue
{
  ArrayList<IValue> alValues = new ArrayList<>();

  public List<IValue> getValues() { return alValues; }
}
