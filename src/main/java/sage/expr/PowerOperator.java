/*
 * Raises the lower stack operand to the power of the top one and pushes the result, always as a
 * Double.
 */
package sage.expr;

import sage.Evaluator;

public class PowerOperator extends Operator
{
	public PowerOperator()
	{
		argCount = 2;
	}

	public void execute(Evaluator.Stack theStack) throws sage.expr.ExpressionException
	{
		// The right operand is popped first because it was pushed last, so the lower value is the
		// base.
		Object righthand = theStack.pop();
		Object lefthand = theStack.pop();
		theStack.push(powerOf(lefthand, righthand));
	}

	public Object powerOf(Object x, Object y) throws sage.expr.ExpressionException
	{
		// Numeric strings are rejected here, unlike in the multiply operator.
		if ((!(x instanceof Number) || !(y instanceof Number)))
			throw new sage.expr.ExpressionException("Invalid parameter type");
		return computePower((Number)x, (Number)y);
	}

	public Object computePower(Number x, Number y)
	{
		// Integer inputs still give a Double, so 2 to the 3 pushes 8.0.
		return new Double(Math.pow(x.doubleValue(), y.doubleValue()));
	}
}
