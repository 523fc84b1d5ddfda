/*
 * Groups accepted media files by the year in their details, one child per distinct year string, in
 * the order each year is first met. Missing or empty years go under a localized "Unknown", and
 * files with no details are skipped. Each child is an AlbumGroup or a ValueGroup, depending on the
 * flag given to the constructor.
 */
package sage.media;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sage.MediaDetails;
import sage.MediaFile;
import sage.Sage;

public class YearGroup extends GroupNode
{
	private boolean useAlbumGroups;

	public YearGroup(Tree tree, MediaNode parent, String name, Vector files, boolean useAlbumGroups)
	{
		super(tree, parent, name, "Virtual", null, files);

		this.useAlbumGroups = useAlbumGroups;
	}


	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		if (childNodes != null) return;

		// Year strings are used as they are, without changing case, so only exactly equal strings
		// share a node.
		Map yearMap = new HashMap();
		Vector children = new Vector();
		String dunno = Sage.localize("Unknown");
		for (int i = 0; i < mediaItems.size(); i++)
		{
			MediaFile file = (MediaFile) mediaItems.get(i);
			if (!tree.accepts("MediaFile", file))
				continue;

			MediaDetails details = file.getDetails();
			if (details != null)
			{
				String year = details.getYear();
				if ((year == null) || (year.length() == 0))
					year = dunno;

				Vector yearFiles = (Vector) yearMap.get(year);
				if (yearFiles == null)
				{
					// Later files for the same year are appended to this same yearFiles Vector.
					yearMap.put(year, yearFiles = new Vector());
					yearFiles.add(file);

					// With album grouping on, each year node splits its files again by album.
					if (useAlbumGroups)
						children.add(new AlbumGroup(tree, this, year, "Year", year, yearFiles));
					else
						children.add(new ValueGroup(tree, this, year, "Year", year, yearFiles));
				}
				else
					yearFiles.add(file);
			}
		}

		childNodes = (MediaNode[]) children.toArray(new MediaNode[0]);
		tree.notifyChanged(childNodes);
	}
}
