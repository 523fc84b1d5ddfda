package sage;

/**
 * The container that text components are placed in, made for the node that owns them.
 */
public class SageContainer
{
	/**
	 * Read by TextComponent when a component is made; may be null, as the tests and Example pass.
	 */
	Node ownerNode;

	public SageContainer(Node ownerNode)
	{
		this.ownerNode = ownerNode;
	}
}
