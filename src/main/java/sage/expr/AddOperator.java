/*
 * Adds the operands of an expression from the evaluator stack and pushes one result, concatenating
 * as text when any operand is a String and otherwise adding numbers in the widest numeric type
 * present.
 */
package sage.expr;

import sage.Evaluator;

public class AddOperator extends Operator
{

	public AddOperator()
	{
		argCount = -1;
	}

	public void execute(Evaluator.Stack theStack) throws sage.expr.ExpressionException
	{
		Object lefthand;
		lefthand = theStack.pop();
		// The first pop is the rightmost operand, and each later pop becomes the left side, so
		// "a","b","c" pushed in order gives a+(b+c) and concatenation keeps the written order.
		for (int i = 1; i < actualArgCount; i++)
			lefthand = addValues(theStack.pop(), lefthand);

		theStack.push(lefthand);
	}

	public Object addValues(Object x, Object y) throws sage.expr.ExpressionException
	{
		// A null beside a String is written as "null", while a null beside a Number falls through
		// to the exception.
		if ((x instanceof String) || (y instanceof String)) // string concat
			return new StringBuffer().append(x==null ? "null" : x.toString()).append(y==null ? "null" : y.toString()).toString();
		else if ((x instanceof Number) && (y instanceof Number))
		{
			// Widening goes Double, Float, Long, then Integer; for example Integer 2 plus Long 3
			// gives Long 5, and Short or Byte operands end up as Integer.
			if ((x instanceof Double) || (y instanceof Double))
				return new Double(((Number)x).doubleValue() + ((Number)y).doubleValue());
			else if ((x instanceof Float) || (y instanceof Float))
				return new Float(((Number)x).floatValue() + ((Number)y).floatValue());
			else if ((x instanceof Long) || (y instanceof Long))
				return new Long(((Number)x).longValue() + ((Number)y).longValue());
			return new Integer(((Number)x).intValue() + ((Number)y).intValue());
		}
		else if (x==null && y==null)
			return null;
		else
			throw new sage.expr.ExpressionException("Invalid parameter type");
	}
}
