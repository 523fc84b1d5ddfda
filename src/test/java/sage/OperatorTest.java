/*
 * Runs each expression operator through Evaluator.evaluate and checks both the result value and
 * its boxed type, since mixed numeric arguments widen. It also checks how text arguments are
 * treated and which argument mixes must throw ExpressionException. The assertThrows helper passes
 * only when evaluation throws that exception.
 */
package sage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import sage.expr.AddOperator;
import sage.expr.BooleanOperator;
import sage.expr.ExpressionException;
import sage.expr.MultiplyOperator;
import sage.expr.Operator;
import sage.expr.PowerOperator;

public class OperatorTest
{
	@Test
	public void addWidensAndConcatenates() throws Exception
	{
		AddOperator add = new AddOperator();
		// Widening as traced: Integer 2 + Integer 3 stays Integer 5, Integer + Long gives Long 5,
		// and Long 2 + Double 3.5 gives Double 5.5.
		assertEquals(new Integer(5), Evaluator.evaluate(add, new Object[] { new Integer(2), new Integer(3) }));
		assertEquals(new Long(5), Evaluator.evaluate(add, new Object[] { new Integer(2), new Long(3) }));
		assertEquals(new Double(5.5), Evaluator.evaluate(add, new Object[] { new Long(2), new Double(3.5) }));
		// With string operands, all arguments are concatenated in order, and a null operand
		// appears as the text "null".
		assertEquals("abc", Evaluator.evaluate(add, new Object[] { "a", "b", "c" }));
		assertEquals("nullx", Evaluator.evaluate(add, new Object[] { null, "x" }));
		assertThrows(add, new Object[] { Boolean.TRUE, new Integer(1) });
	}

	@Test
	public void booleanAndOr() throws Exception
	{
		// The constructor argument picks the operation: 0 is used as and, 1 as or.
		BooleanOperator and = new BooleanOperator(0);
		BooleanOperator or = new BooleanOperator(1);
		assertEquals(Boolean.FALSE, Evaluator.evaluate(and, new Object[] { Boolean.TRUE, Boolean.FALSE }));
		assertEquals(Boolean.TRUE, Evaluator.evaluate(or, new Object[] { Boolean.TRUE, Boolean.FALSE }));
		// Strings are read as booleans regardless of case: "TRUE" counts as true and "false" as
		// false.
		assertEquals(Boolean.FALSE, Evaluator.evaluate(and, new Object[] { "TRUE", "false" }));
		assertEquals(Boolean.TRUE, Evaluator.evaluate(or, new Object[] { "TRUE", "false" }));
		// A single operand is expected to be rejected.
		assertThrows(and, new Object[] { Boolean.TRUE });
	}

	@Test
	public void multiplyParsesText() throws Exception
	{
		MultiplyOperator mul = new MultiplyOperator();
		// Numeric text is parsed before multiplying: "3" * 2 gives Long 6, and "2.5" * 2 gives
		// Double 5.0. Three Integers stay Integer, giving 24.
		assertEquals(new Long(6), Evaluator.evaluate(mul, new Object[] { "3", new Integer(2) }));
		assertEquals(new Double(5.0), Evaluator.evaluate(mul, new Object[] { "2.5", new Integer(2) }));
		assertEquals(new Integer(24), Evaluator.evaluate(mul, new Object[] { new Integer(2), new Integer(3), new Integer(4) }));
		// Text that is not a number throws instead of being treated as zero.
		assertThrows(mul, new Object[] { "x", new Integer(2) });
	}

	@Test
	public void powerIsDouble() throws Exception
	{
		PowerOperator pow = new PowerOperator();
		// 2 raised to 3 comes back as Double 8.0 even for Integer operands. Unlike multiply, a
		// text operand is rejected.
		assertEquals(new Double(8.0), Evaluator.evaluate(pow, new Object[] { new Integer(2), new Integer(3) }));
		assertThrows(pow, new Object[] { "2", new Integer(3) });
	}

	/**
	 * fail throws AssertionError, which this catch does not handle, so the test fails when no
	 * exception occurs. An ExpressionException is swallowed, which is the passing case.
	 */
	private static void assertThrows(Operator op, Object[] args)
	{
		try
		{
			Evaluator.evaluate(op, args);
			fail("ExpressionException expected");
		}
		catch (ExpressionException e)
		{
		}
	}
}
