/*
 * A class holding only an empty nested Entry class.
 */
package sage;

public class Scope
{
	public static class Entry
	{
	}
}
