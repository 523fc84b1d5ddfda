package sage;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * The program's settings, clock and platform flags.
 */
public final class Sage
{
	private Sage()
	{
	}

	public static final boolean DBG = false;

	/**
	 * The locale the user interface formats with; DateLabel rebuilds its formats when this object
	 * changes.
	 */
	public static Locale userLocale = Locale.getDefault();

	/**
	 * The decrypted licence data, kept by LicenseVerifier.
	 */
	public static Object licenseData;

	/**
	 * Empty when the property is missing, so both flags below are then false.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "");
	public static final boolean WINDOWS_OS = OS_NAME.startsWith("Windows");
	public static final boolean IS_WINDOWS = WINDOWS_OS;
	public static final boolean MAC_OS_X = OS_NAME.startsWith("Mac OS X");
	// This is the desktop build
	public static final boolean EMBEDDED = false;

	public static long time()
	{
		return System.currentTimeMillis();
	}

	public static long eventTime()
	{
		return time();
	}

	private static Preferences prefs()
	{
		// A Java Preferences node for this package, kept per user.
		return Preferences.userNodeForPackage(Sage.class);
	}

	public static String getPreference(String name, String defaultValue)
	{
		return prefs().get(name, defaultValue);
	}

	public static void setPreference(String name, String value)
	{
		prefs().put(name, value);
	}

	/**
	 * The path of a program file: the program folder is the system property sage.dir when it is
	 * set, else the working directory.
	 */
	public static String getPath(String folder, String file)
	{
		// user.dir is the working directory; e.g. getPath("data", "userrecords.log") gives that
		// folder's data/userrecords.log.
		String dir = System.getProperty("sage.dir", System.getProperty("user.dir"));
		return new File(new File(dir, folder), file).getPath();
	}

	/**
	 * No translations ship, so the English text is returned as it is.
	 */
	public static String localize(String text)
	{
		return text;
	}

	public static String formatTime(long time)
	{
		// The same relative form the tests show, e.g. another day gives "Mon, Mar 8 9:30AM".
		return DateLabel.formatRelative(new Date(time));
	}

	/**
	 * Stand-in for the Windows volume serial number; this build has no Windows volume call and
	 * always answers 0. Reached only when IS_WINDOWS.
	 */
	public static int getFileSystemIdentifier(String root)
	{
		return 0;
	}

	/**
	 * Stand-in for a Windows registry read; this build has no registry and always answers null.
	 * Reached only when IS_WINDOWS.
	 */
	public static String readStringValue(int root, String key, String valueName)
	{
		return null;
	}

	/**
	 * Stand-in for a Windows registry write; this build has no registry and writes nothing.
	 * Reached only when IS_WINDOWS.
	 */
	public static void writeStringValue(int root, String key, String valueName, String value)
	{
	}
}
