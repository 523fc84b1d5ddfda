package sage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls each scheduled component's tick at its time, on one daemon thread.
 */
public class TimerQueue
{
	/**
	 * A daemon thread, so pending ticks don't keep the JVM running.
	 */
	private Timer timer = new Timer("TimerQueue", true);

	public void schedule(final TextComponent comp, final long when)
	{
		// A time already past runs at once: the delay is clamped to 0.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				comp.tick(when);
			}
		}, Math.max(0L, when - Sage.time()));
	}
}
