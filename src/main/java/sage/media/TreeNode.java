/*
 * The contract every media tree node meets: parent and child navigation, display text and icons, a
 * user object and type name, named properties, and the timestamp and size that Tree.Sort compares.
 */
package sage.media;

import java.util.Collection;

/**
 * A node of the media library tree.
 */
public interface TreeNode
{
	public TreeNode[] getChildren();
	public int getCount();
	public TreeNode getChild(int pos);
	public TreeNode getParent();
	public boolean isContainer();
	public boolean isExpandable();
	public Collection getExtraItems();
	public Object getIcon(Object context);
	public Object getIconFor(Object context);
	public String getTitle();
	public String getDescription();
	public boolean isFile();
	public boolean isFixed();
	public Object getUserObject();
	public String getTypeName();
	public String getProperty(String prop);
	public long getTimestamp();
	public long getSize();
	public void reset();
}
