package sage;

/**
 * A piece of text placed in a container; subclasses update it from a timer.
 */
public class TextComponent
{
	/**
	 * The one queue shared by all components.
	 */
	protected static final TimerQueue timerQueue = new TimerQueue();

	protected boolean timerScheduled;

	protected Node ownerNode;

	private String text;

	private MetaFont font;

	public TextComponent(SageContainer parent, String text, MetaFont font)
	{
		// The owner is copied once; a container made with null leaves the component without one.
		ownerNode = parent.ownerNode;
		this.text = text;
		this.font = font;
	}

	/**
	 * Returns whether the text changed.
	 */
	public boolean setText(String s)
	{
		// Null-safe: null replaced by null counts as no change.
		if (s == null ? text == null : s.equals(text))
			return false;
		text = s;
		return true;
	}

	public String getText()
	{
		return text;
	}

	public void startTimer()
	{
		// The first update runs at once, on the caller's thread.
		onTimer();
	}

	protected void onTimer()
	{
	}

	public void tick(long when)
	{
	}
}
