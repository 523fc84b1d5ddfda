package sage.expr;

import sage.Evaluator;

public abstract class Operator
{
	/** The number of operands, -1 for any number */
	protected int argCount;

	/** The number of operands this call has */
	protected int actualArgCount;

	public abstract void execute(Evaluator.Stack theStack) throws ExpressionException;

	public int getArgCount()
	{
		return argCount;
	}

	/**
	 * Set by Evaluator before each execute, so an operator with argCount -1 knows how many values
	 * to pop.
	 */
	public void setActualArgCount(int count)
	{
		actualArgCount = count;
	}
}
