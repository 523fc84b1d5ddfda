/*
 * Pops two operands, reduces each to a boolean, and pushes Boolean.TRUE or FALSE for a logical AND
 * or OR chosen by the constructor argument.
 */
package sage.expr;

import sage.Evaluator;

public class BooleanOperator extends Operator
{
	int operator;

	/** Creates a new instance of BooleanOperator; 0 selects AND, 1 selects OR */
	public BooleanOperator(int x)
	{
		operator = x;
		argCount = 2;
	}

	public void execute(Evaluator.Stack theStack) throws sage.expr.ExpressionException
	{
		Object opRight = theStack.pop();
		Object opLeft = theStack.pop();

		boolean true_left, true_right;
		if (opLeft instanceof Boolean && opRight instanceof Boolean)
		{
			true_left = ((Boolean)opLeft).booleanValue();
			true_right = ((Boolean)opRight).booleanValue();
		}
		else
		{
			// A non-Boolean operand counts as true only when its text equals "true" ignoring case,
			// so the String "TRUE" is true but the Integer 1 is false; this branch also handles
			// one Boolean mixed with a String.
			true_left = (opLeft == null) ? false : opLeft.toString().equalsIgnoreCase("true");
			true_right = (opRight == null) ? false : opRight.toString().equalsIgnoreCase("true");
		}
		boolean retval = false;

		// Both operands are already popped, so nothing short-circuits, and an operator value other
		// than 0 or 1 always pushes FALSE.
		switch (operator)
		{
			case 0: // AND
				retval = (true_left && true_right);
				break;
			case 1: // OR
				retval = (true_left || true_right);
				break;
		}
		theStack.push(retval ? Boolean.TRUE : Boolean.FALSE);
	}
}
