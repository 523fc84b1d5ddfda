/*
 * The checked error, with a message, that Evaluator and operators throw.
 */
package sage.expr;

public class ExpressionException extends Exception
{
	public ExpressionException(String message)
	{
		super(message);
	}
}
