/*
 * Undoes PropertyEscaper's escaping in one pass.
 */
package sage.media.format;

/**
 * Removes the backslashes that PropertyEscaper put in.
 */
public final class PropertyUnescaper
{
	private PropertyUnescaper()
	{
	}

	public static String unescape(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// Keeps the character after each backslash. A trailing backslash stays: "a\=b\" gives
			// "a=b\".
			if (c == '\\' && i + 1 < s.length())
				c = s.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}
}
