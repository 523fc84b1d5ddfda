package sage;

/**
 * The top container, made for the root node.
 */
public class RootPanel extends SageContainer
{
	public RootPanel(ParentNode rootNode)
	{
		super(rootNode);
	}

	public ParentNode getRootNode()
	{
		return (ParentNode) ownerNode;
	}
}
