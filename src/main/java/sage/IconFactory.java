package sage;

public final class IconFactory
{
	private IconFactory()
	{
	}

	/**
	 * The theme's image for that name when it has one, else the TV icon.
	 */
	public static Object getIcon(String name, UiContext ctx)
	{
		return getImage(ctx, name, "tv.png");
	}

	/**
	 * The image of the context's theme for the key, else the default.
	 */
	public static Object getImage(UiContext ctx, String key, String defaultImage)
	{
		// A null context or theme falls back to the default name, so callers may pass null.
		return (ctx != null) && (ctx.getTheme() != null) ? ctx.getTheme().getImage(key, defaultImage) : defaultImage;
	}
}
