package sage;

import java.util.ArrayList;

import sage.expr.ExpressionException;
import sage.expr.Operator;

/**
 * Runs operators on a stack of values.
 */
public class Evaluator
{
	/**
	 * The last value pushed is the first popped; pop on an empty stack throws.
	 */
	public static class Stack
	{
		private ArrayList values = new ArrayList();

		public void push(Object value)
		{
			values.add(value);
		}

		public Object pop()
		{
			return values.remove(values.size() - 1);
		}
	}

	/**
	 * Pushes the arguments in order, runs the operator on them and returns the value it left.
	 */
	public static Object evaluate(Operator op, Object[] args) throws ExpressionException
	{
		// -1 accepts any count; e.g. argCount 2 with three arguments throws before anything is
		// pushed.
		if (op.getArgCount() != -1 && op.getArgCount() != args.length)
			throw new ExpressionException("Wrong number of arguments: " + args.length);
		Stack theStack = new Stack();
		for (int i = 0; i < args.length; i++)
			theStack.push(args[i]);
		op.setActualArgCount(args.length);
		op.execute(theStack);
		// The operator must leave its result on top, or this pop throws.
		return theStack.pop();
	}
}
