/*
 * Shared empty arrays, such as the one handed to List.toArray.
 */
package sage;

public final class ArrayConstants
{
	private ArrayConstants()
	{
	}

	public static final String[] EMPTY_STRING_ARRAY = new String[0];
}
