/*
 * Checks that both licence checks refuse when no licence is present, and that preferences and
 * program paths are stored and built as expected. The licence tests change shared static state
 * (VideoFrame.unlicensed, Sage.licenseData) and the USERKEY system property, so keep saves them
 * before each test and putBack restores them afterwards.
 */
package sage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Both licence checks refuse on this machine, which holds no licence.
 */
public class LicenseTest
{
	/**
	 * Saved before each test so putBack can restore the shared static state that other tests read.
	 */
	private boolean oldUnlicensed;
	private Object oldLicenseData;
	private String oldUserKey;

	@Before
	public void keep()
	{
		oldUnlicensed = VideoFrame.unlicensed;
		oldLicenseData = Sage.licenseData;
		oldUserKey = System.getProperty("USERKEY");
	}

	@After
	public void putBack()
	{
		VideoFrame.unlicensed = oldUnlicensed;
		Sage.licenseData = oldLicenseData;
		// A null saved value means the property was absent; System.setProperty rejects a null
		// value, so the property is cleared instead.
		if (oldUserKey == null)
			System.clearProperty("USERKEY");
		else
			System.setProperty("USERKEY", oldUserKey);
	}

	@Test
	public void verifyLicenseRefusesWithoutLicence()
	{
		// Resetting the flag to false first shows that verifyLicense set it, rather than a value
		// left over from earlier.
		VideoFrame.unlicensed = false;
		Sage.licenseData = null;
		LicenseVerifier.verifyLicense(false);
		assertTrue(VideoFrame.unlicensed);

		// Licence data already held and no update asked for
		VideoFrame.unlicensed = false;
		// Non-null data takes the branch where licence data is already held.
		Sage.licenseData = new byte[] { 1 };
		LicenseVerifier.verifyLicense(false);
		assertTrue(VideoFrame.unlicensed);
	}

	@Test
	public void studioLicenseRefusesWithoutUserKey()
	{
		// An absent key and the value NOKEY are each expected to be refused.
		System.clearProperty("USERKEY");
		assertFalse(StudioLicense.checkLicense());
		System.setProperty("USERKEY", "NOKEY");
		assertFalse(StudioLicense.checkLicense());
	}

	@Test
	public void settingsKeepPreferencesAndProgramPaths()
	{
		// The nanoTime suffix gives a name that is not yet stored, so the default "none" comes
		// back; the entry is removed afterwards from the package's user node.
		String name = "test/" + System.nanoTime();
		assertEquals("none", Sage.getPreference(name, "none"));
		Sage.setPreference(name, "12345678");
		assertEquals("12345678", Sage.getPreference(name, "none"));
		Preferences.userNodeForPackage(Sage.class).remove(name);

		String dir = System.getProperty("sage.dir");
		// Expected path: sage.dir, then core, then EULAstudio.txt, joined by File.
		assertEquals(new File(new File(dir, "core"), "EULAstudio.txt").getPath(), Sage.getPath("core", "EULAstudio.txt"));
	}
}
