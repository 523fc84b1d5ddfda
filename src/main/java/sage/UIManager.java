package sage;

/**
 * Holds the root panel of the UI and the tree model of the SageTree made for it.
 */
public class UIManager
{
	private RootPanel rootPanel;

	/**
	 * Set by the SageTree made for this manager.
	 */
	ExpandableTreeModel treeModel;

	public UIManager()
	{
		// The root node gets this manager so its refresh can reach treeModel.
		rootPanel = new RootPanel(new ParentNode(this, "Root"));
	}

	public RootPanel getRootPanel()
	{
		return rootPanel;
	}
}
