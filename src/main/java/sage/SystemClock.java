/*
 * Stand-in for the embedded device's clock: this desktop build has no such device. It is reached
 * only when Sage.EMBEDDED, which is false here.
 */
package sage;

public final class SystemClock
{
	private SystemClock()
	{
	}

	/**
	 * The key of the device's clock; without the device there is none, so 0.
	 */
	public static long getKeyValue()
	{
		return 0;
	}
}
