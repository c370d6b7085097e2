package valdetor.sql.query;

/**
 * A value in a condition: a Column, Text, Integer, Date or Array.
 */
public interface IValue
{
}
