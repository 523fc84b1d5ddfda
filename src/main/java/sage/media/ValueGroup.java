/*
 * Leaf-level group that turns each accepted media file into a MediaItemNode, with special icon and
 * property handling when its key is TV information.
 */
package sage.media;

import java.util.Vector;

import sage.IconFactory;
import sage.MediaFile;
import sage.TvInfo;
import sage.UiContext;

public class ValueGroup extends GroupNode
{
	public ValueGroup(Tree tree, MediaNode parent, String key, String type, Object payload, Vector list)
	{
		super(tree, parent, key, type, payload, list);
	}

	public Object getIconFor(Object ctx)
	{
		if (key instanceof TvInfo)
		{
			String seriesName = ((TvInfo) key).getSeriesName();
			// A TvInfo with a null or empty series name falls back to the parent class icon.
			if (seriesName != null && seriesName.length() > 0)
			{
				// The icon is looked up by series name, and a context that is not a UiContext is
				// passed as null.
				return IconFactory.getIcon(seriesName, (ctx instanceof UiContext) ? (UiContext) ctx : null);
			}
		}
		return super.getIconFor(ctx);
	}

	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		if (childNodes != null) return;

		Vector children = new Vector();
		for (int i = 0; i < mediaItems.size(); i++)
		{
			MediaFile file = (MediaFile) mediaItems.get(i);
			if (!tree.accepts("MediaFile", file))
				continue;

			// Children keep the order of mediaItems, and rejected files get no node.
			children.add(new MediaItemNode(tree, this, file));
		}

		childNodes = (MediaItemNode[]) children.toArray(new MediaItemNode[0]);
		tree.notifyChanged(childNodes);
	}

	public String getProperty(String propName)
	{
		if (key instanceof TvInfo)
		{
			// Property names are matched ignoring case, and any name not handled here, or any key
			// that is not a TvInfo, goes to the parent class.
			if ("EpisodeNumber".equalsIgnoreCase(propName))
			{
				// For TV, this gives the episode count, NOT the episode number
				return Integer.toString(getCount());
			}
			else if ("Date".equalsIgnoreCase(propName))
			{
				return ((TvInfo) key).getAirDate();
			}
		}
		return super.getProperty(propName);
	}
}
