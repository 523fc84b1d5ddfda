/*
 * Base of the media tree's nodes, giving leaf defaults: not a container, no extras, empty
 * properties, zero timestamp and size, and a folder icon. getCount and getChild work through the
 * subclass's getChildren, which may return null.
 */
package sage.media;

import java.text.NumberFormat;
import java.util.Collection;

import sage.IconFactory;
import sage.Sage;
import sage.UiContext;

/**
 * The defaults of the media tree's nodes.
 */
public abstract class MediaNode implements TreeNode
{
	protected Tree tree;

	protected MediaNode parent;

	protected NumberFormat numberFormat;

	protected MediaNode(Tree tree, MediaNode parent)
	{
		this.tree = tree;
		this.parent = parent;
		// The locale is read at construction, so a later change to Sage.userLocale affects only
		// nodes made after it. At most one fraction digit is shown.
		numberFormat = NumberFormat.getNumberInstance(Sage.userLocale);
		numberFormat.setMaximumFractionDigits(1);
	}

	public TreeNode getParent()
	{
		return parent;
	}

	public int getCount()
	{
		TreeNode[] children = getChildren();
		return (children == null) ? 0 : children.length;
	}

	public TreeNode getChild(int pos)
	{
		TreeNode[] children = getChildren();
		// pos is not range-checked: outside 0 to length-1 the array access throws.
		return (children == null) ? null : children[pos];
	}

	public boolean isContainer()
	{
		return false;
	}

	public boolean isExpandable()
	{
		return false;
	}

	public Collection getExtraItems()
	{
		return null;
	}

	public Object getIcon(Object context)
	{
		// This only delegates, so subclasses override getIconFor to change the icon.
		return getIconFor(context);
	}

	public Object getIconFor(Object context)
	{
		return IconFactory.getImage((context instanceof UiContext) ? (UiContext) context : null,
			"ui/default_folder_icon", "folder.png");
	}

	public boolean isFile()
	{
		return false;
	}

	public boolean isFixed()
	{
		return false;
	}

	public String getProperty(String prop)
	{
		return "";
	}

	public long getTimestamp()
	{
		return 0;
	}

	public long getSize()
	{
		return 0;
	}

	public void reset()
	{
	}
}
