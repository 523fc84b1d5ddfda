/*
 * A TV channel known only by its name.
 */
package sage;

public class Channel
{
	private String name;

	public Channel(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
