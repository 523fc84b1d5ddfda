package sage;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the UI tree that holds child nodes.
 */
public class ParentNode extends Node
{
	private UIManager uiMgr;
	private List children = new ArrayList();
	private boolean active = true;
	private boolean dirty;

	public ParentNode(UIManager uiMgr, String name)
	{
		super(name);
		this.uiMgr = uiMgr;
	}

	public List getChildren()
	{
		return children;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void markDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
	 * Clears the dirty mark (with recursive, that of the child ParentNodes too); with redraw the
	 * tree view of the manager, when one is open, reloads.
	 */
	public void refresh(boolean recursive, boolean redraw)
	{
		dirty = false;
		if (recursive)
		{
			for (int i = 0; i < children.size(); i++)
				if (children.get(i) instanceof ParentNode)
					((ParentNode) children.get(i)).refresh(true, false);
		}
		// With no SageTree made for the manager, treeModel stays null and nothing is redrawn.
		if (redraw && uiMgr.treeModel != null)
			uiMgr.treeModel.scheduleReload();
	}
}
