package sage;

/**
 * The user interface a node is shown in.
 */
public class UiContext
{
	private Theme theme;

	public UiContext(Theme theme)
	{
		// May be null; IconFactory then gives the default images.
		this.theme = theme;
	}

	public Theme getTheme()
	{
		return theme;
	}
}
