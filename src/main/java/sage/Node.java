package sage;

/**
 * A named node of the UI tree.
 */
public class Node
{
	private String name;

	public Node(String name)
	{
		this.name = name;
	}

	/**
	 * A JTree draws a node by its toString, so this name is its label.
	 */
	public String toString()
	{
		return name;
	}
}
