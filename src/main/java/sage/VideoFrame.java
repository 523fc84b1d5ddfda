package sage;

public class VideoFrame
{
	/**
	 * Set when the licence check refuses.
	 */
	public static boolean unlicensed;
}
