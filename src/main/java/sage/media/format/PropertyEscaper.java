package sage.media.format;

/**
 * Puts a backslash before each backslash, '=' and ';' so they stand apart from the separators.
 */
public final class PropertyEscaper
{
	private PropertyEscaper()
	{
	}

	public static String escape(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// e.g. a=b;c becomes a\=b\;c, and a backslash is doubled so it can't read as an
			// escape.
			if (c == '\\' || c == '=' || c == ';')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}
}
