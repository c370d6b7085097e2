package valdetor.sql.query;

/**
 * A comparison LHS operator RHS. Operator codes: 1 =, 2 &lt;&gt;, 3 &lt;, 4 &lt;=, 5 &gt;, 6 &gt;=,
 * 7 LIKE, 8 IN, 9 NOT IN, 10 NOT LIKE, 11 IS NULL, 12 IS NOT NULL.
 */
public class Relop implements ICondition
{
  IValue lhs;
  int nOperator;
  IValue rhs;

  public Relop(IValue lhs, int nOperator, IValue rhs)
  {
    this.lhs = lhs;
    this.nOperator = nOperator;
    this.rhs = rhs;
  }

  public IValue getLHS() { return lhs; }

  public int getOperator() { return nOperator; }

  public IValue getRHS() { return rhs; }
}
