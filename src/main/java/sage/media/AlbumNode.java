/*
 * Tree node for a single album, taking its title, icon and description from the AlbumInfo it
 * wraps.
 */
package sage.media;

import java.util.Vector;

import sage.AlbumInfo;
import sage.UiContext;

public class AlbumNode extends ValueGroup
{
	private AlbumInfo album;

	public AlbumNode(Tree tree, MediaNode parent, AlbumInfo album, Vector list)
	{
		super(tree, parent, album.getName(), "Album", album, list);
		this.album = album;
	}

	public Object getIconFor(Object ctx)
	{
		UiContext uiCtx = ctx instanceof UiContext ? (UiContext) ctx : null;
		// The album's own image is used when it has one, otherwise the album's generic icon; a
		// context that is not a UiContext is passed on as null.
		return album.hasImage() ? album.getIcon(uiCtx) : album.getIconFor(uiCtx);
	}
	
	public String getDescription()
	{
		return album.getDescription();
	}
	
	public boolean isContainer()
	{
		// An album node counts as a container only while it holds at least one media item.
		return !mediaItems.isEmpty();
	}
}
