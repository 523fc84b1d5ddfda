/*
 * Turns a key or MAC address text into the 32-digit lowercase hex MD5 digest of its UTF-8 bytes.
 * Both public methods share hexDigest.
 */
package sage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hashes that the licence checks compare: each the hex MD5 digest of its text.
 */
public final class SageTV
{
	private SageTV()
	{
	}

	public static String hashKey(String key)
	{
		return hexDigest(key);
	}

	public static String hashMacAddress(String macAddress)
	{
		return hexDigest(macAddress);
	}

	private static String hexDigest(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// Each byte gives two hex digits, high nibble first. Masking with 0xF undoes the
				// sign extension of negative bytes; for example, byte 0xAB gives 'a' then 'b'.
				sb.append(Character.forDigit((digest[i] >> 4) & 0xF, 16));
				sb.append(Character.forDigit(digest[i] & 0xF, 16));
			}
			return sb.toString();
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			// Java platforms must support both UTF-8 and MD5, so both checked exceptions become
			// unchecked.
			throw new IllegalStateException(e.toString());
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}
}
