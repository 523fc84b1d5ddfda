package sage.media;

import java.util.Vector;

import sage.MetadataSource;

/**
 * A node that groups media files; subclasses build its children from them.
 */
public abstract class GroupNode extends MediaNode
{
	protected String name;

	protected String type;

	protected Object key;

	protected Vector mediaItems;

	protected MediaNode[] childNodes;

	protected GroupNode(Tree tree, MediaNode parent, String name, String type, Object key, Vector mediaItems)
	{
		super(tree, parent);
		this.name = name;
		this.type = type;
		this.key = key;
		this.mediaItems = mediaItems;
	}

	protected abstract void buildChildren();

	/**
	 * Rebuilds on every call; synchronized with reset, so childNodes is never nulled during a
	 * build.
	 */
	public synchronized TreeNode[] getChildren()
	{
		buildChildren();
		return childNodes;
	}

	/**
	 * The number of its media files.
	 */
	public int getCount()
	{
		// Counts media files, not children: e.g. 5 files in 2 subgroups give 5, where
		// MediaNode.getCount would give 2.
		return mediaItems.size();
	}

	public boolean isContainer()
	{
		return true;
	}

	public String getTitle()
	{
		return name;
	}

	public String getDescription()
	{
		return Integer.toString(getCount());
	}

	public Object getUserObject()
	{
		return key;
	}

	public String getTypeName()
	{
		return type;
	}

	public synchronized void reset()
	{
		childNodes = null;
	}

	/**
	 * The field of its first media file: the files of a group share the grouped value.
	 */
	public String getProperty(String prop)
	{
		// An empty group has no first file, so it reads as "" like a missing field.
		if (mediaItems.isEmpty())
			return "";
		// mediaItems must hold MetadataSource objects, or this cast throws.
		String value = MediaItemNode.getField((MetadataSource) mediaItems.get(0), prop);
		return (value == null) ? "" : value;
	}
}
