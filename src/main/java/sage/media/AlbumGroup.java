/*
 * Splits the accepted media files of a group into one AlbumNode per album reported by the media
 * manager, building the nodes only on first need. Files the tree rejects or that have no album are
 * left out, and albums appear in the order their first file is met.
 */
package sage.media;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sage.AlbumInfo;
import sage.MediaFile;
import sage.MediaManager;

/**
 * <p>Groups the accepted media files by album.</p>
 */
public class AlbumGroup extends GroupNode
{
	public AlbumGroup(Tree tree, MediaNode parent, String name, String type, Object key, Vector list)
	{
		super(tree, parent, name, type, key, list);
	}
	
	
	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		// A child array that is already built is reused, so a new grouping only happens once
		// childNodes is cleared.
		if (childNodes != null) return;

		// Albums are matched through HashMap, so two AlbumInfo objects count as one album only
		// when their equals and hashCode agree.
		Map albumMap = new HashMap();
		Vector children = new Vector();
		for (int i = 0; i < mediaItems.size(); i++)
		{
			MediaFile file = (MediaFile) mediaItems.get(i);
			if (!tree.accepts("MediaFile", file))
				continue;

			AlbumInfo album = MediaManager.getInstance().getAlbum(file);
			if (album != null)
			{
				Vector albumFiles = (Vector) albumMap.get(album);
				if (albumFiles == null)
				{
					// The node gets the same Vector that the map keeps, and later files for this
					// album are appended to that Vector object.
					albumMap.put(album, albumFiles = new Vector());
					albumFiles.add(file);
					children.add(new AlbumNode(tree, this, album, albumFiles));
				}
				else
					albumFiles.add(file);
			}
		}

		childNodes = (AlbumNode[]) children.toArray(new AlbumNode[0]);
		tree.notifyChanged(childNodes);
	}

	
}
