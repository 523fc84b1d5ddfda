package sage;

import java.io.File;

/**
 * The machine the program runs on.
 */
public final class Platform
{
	private static final Platform instance = new Platform();

	public static Platform getInstance()
	{
		return instance;
	}

	private Platform()
	{
	}

	/**
	 * A plain File for the path; nothing is checked or created.
	 */
	public File getFile(String path)
	{
		return new File(path);
	}
}
