package sage;

import java.util.Properties;

/**
 * The images of a user interface theme, by key.
 */
public class Theme
{
	private Properties images;
	private boolean customIcons;

	public Theme(Properties images, boolean customIcons)
	{
		this.images = images;
		this.customIcons = customIcons;
	}

	public Object getImage(String key, String defaultImage)
	{
		// A key missing from the properties yields the default name given.
		return images.getProperty(key, defaultImage);
	}

	public boolean usesCustomIcons()
	{
		return customIcons;
	}
}
