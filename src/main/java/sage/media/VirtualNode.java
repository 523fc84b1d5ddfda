/*
 * Standalone leaf node carrying a fixed name, description, icon values and source object, with no
 * tree, no parent and no children. The selection, status and format setters do nothing. Properties
 * are read from the source when it is a MetadataSource, and an empty string is returned when
 * nothing is found.
 */
package sage.media;

import java.util.Collection;

import sage.MetadataSource;
import sage.UiContext;

public class VirtualNode
extends MediaNode
{
	private String name, description;

	private Object value, defaultValue;

	private Object source;

	private String kind;

	public VirtualNode(String name, String description, Object value, Object defaultValue, Object source) {
		// The type name defaults to "Virtual".
		this(name, description, value, defaultValue, source, "Virtual");
	}

	public VirtualNode(String name, String description, Object value, Object defaultValue, Object source, String kind)
	{
		// No tree or parent is given, and the overrides below always report no parent and no
		// children, so the node always stands alone.
		super(null, null);

		this.name = name;
		this.description = description;
		this.value = value;
		this.defaultValue = defaultValue;
		this.source = source;
		this.kind = kind;
	}
	
	public boolean isContainer()
	{
		return false;
	}
	
	public TreeNode[] getChildren()
	{
		return null;
	}
	
	public int getCount()
	{
		return 0;
	}
	
	public TreeNode getChild(int pos)
	{
		return null;
	}
	
	public TreeNode getParent()
	{
		return null;
	}

	public void setSelected(String key, boolean flag)
	{}
	
	public void setStatus(String stat)
	{}
	
	public void setFormat(String qual)
	{}

	public boolean isExpandable()
	{
		return false;
	}

	
	public Collection getExtraItems()
	{
		return null;
	}


	/**
	 * The value is used only when the context is a UiContext whose theme uses custom icons and the
	 * value's text is not empty; in every other case defaultValue is returned, which may itself be
	 * null.
	 */
	public Object getIcon(Object ctx)
	{
		return (
			(ctx instanceof UiContext) &&
				(((UiContext) ctx).getTheme() != null) &&
				((UiContext) ctx).getTheme().usesCustomIcons() &&
				(value != null) &&
				(value.toString().length() > 0))
			? value
			: defaultValue;
	}


	/**
	 * Unlike getIcon, this returns the value without any theme check.
	 */
	public Object getIconFor(Object ctx)
	{
		return value;
	}


	public String getTitle()
	{
		return name;
	}


	public String getDescription()
	{
		return description;
	}


	public boolean isFile()
	{
		return false;
	}


	/**
	 * Reports itself as fixed, unlike the file nodes, which always report false.
	 */
	public boolean isFixed()
	{
		return true;
	}


	public Object getUserObject()
	{
		return source;
	}


	public String getTypeName()
	{
		return kind;
	}

	/**
	 * Returns an empty string instead of null, both when the source is not a MetadataSource and
	 * when the field has no value.
	 */
	public String getProperty(String prop)
	{
		// Look the property up on the metadata source
		if (source instanceof MetadataSource)
		{
			String fieldValue = MediaItemNode.getField((MetadataSource) source, prop);
			if (fieldValue != null)
				return fieldValue;
		}
		return "";
	}
}
