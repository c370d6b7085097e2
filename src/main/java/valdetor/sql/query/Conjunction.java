package valdetor.sql.query;

import java.util.ArrayList;

/**
 * A nested group of conditions joined by AND (1) or OR (2); a caller adds them to
 * getConditions().
 */
public class Conjunction implements ICondition
{
  int nConjunction;
  ArrayList<ICondition> alConditions = new ArrayList<>();

  public Conjunction(int nConjunction)
  {
    this.nConjunction = nConjunction;
  }

  public int getConjunction() { return nConjunction; }

  public ArrayList<ICondition> getConditions() { return alConditions; }
}
