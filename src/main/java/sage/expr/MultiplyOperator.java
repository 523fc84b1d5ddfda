/*
 * Multiplies the operands popped from the evaluator stack and pushes the product, first turning
 * non-numeric operands into numbers by parsing their text. Each pair is reduced through
 * multiplyValues, which widens the result to the largest numeric type of the two operands.
 */
package sage.expr;

import sage.Evaluator;

public class MultiplyOperator extends Operator
{
	/** Creates new MultiplyOperator */
	public MultiplyOperator()
	{
		argCount = -1;
	}

	public void execute(Evaluator.Stack theStack) throws sage.expr.ExpressionException
	{
		Object theVal = theStack.pop();
		// The running product stays on the left and each newly popped operand is the right side;
		// the loop runs actualArgCount minus one times.
		for (int i = 1; i < actualArgCount; i++)
			theVal = multiplyValues(theVal, theStack.pop());
		theStack.push(theVal);
	}

	public Object multiplyValues(Object x, Object y) throws sage.expr.ExpressionException
	{
		// Text is parsed as a Long first and only then as a Double, so "3" becomes Long 3 and
		// "2.5" becomes Double 2.5; a null operand makes toString throw, which both catches turn
		// into an ExpressionException.
		if (!(x instanceof Number)) // try to cast to something we can multiply
		{
			try
			{
				x = new Long(x.toString());
			}
			catch (Exception e)
			{
				try
				{
					x = new Double(x.toString());
				}
				catch (Exception e2)
				{
					throw new sage.expr.ExpressionException("Invalid parameter type");
				}
			}
		}
		if (!(y instanceof Number)) // try to cast to something we can multiply
		{
			try
			{
				y = new Long(y.toString());
			}
			catch (Exception e)
			{
				try
				{
					y = new Double(y.toString());
				}
				catch (Exception e2)
				{
					throw new sage.expr.ExpressionException("Invalid parameter type");
				}
			}
		}
		if (!(x instanceof Number) || !(y instanceof Number))
			throw new sage.expr.ExpressionException("Invalid parameter type");
		// Widen to the largest numeric type of the two operands
		if ((x instanceof Double) || (y instanceof Double))
			return new Double(((Number)x).doubleValue() * ((Number)y).doubleValue());
		else if ((x instanceof Float) || (y instanceof Float))
			return new Float(((Number)x).floatValue() * ((Number)y).floatValue());
		else if ((x instanceof Long) || (y instanceof Long))
			return new Long(((Number)x).longValue() * ((Number)y).longValue());
		else
			return new Integer(((Number)x).intValue() * ((Number)y).intValue());
	}
}
