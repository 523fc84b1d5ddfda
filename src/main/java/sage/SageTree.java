package sage;

import javax.swing.JTree;

/**
 * The editor's view of a UIManager's node tree.
 */
public class SageTree extends JTree
{
	public SageTree(UIManager manager)
	{
		ExpandableTreeModel model = new ExpandableTreeModel(manager);
		setModel(model);
		model.setTree(this);
		// Stored so ParentNode.refresh can schedule reloads of this view.
		manager.treeModel = model;
		setRootVisible(false);
	}
}
