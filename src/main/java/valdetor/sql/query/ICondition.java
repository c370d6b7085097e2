package valdetor.sql.query;

/**
 * A condition of a query: a Relop or a Conjunction.
 */
public interface ICondition
{
}
