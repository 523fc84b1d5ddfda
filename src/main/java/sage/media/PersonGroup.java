/*
 * Groups accepted media files by the people named in their details, making one child node per
 * person and placing a file under each person it lists. Names are matched without regard to case,
 * files with no people listed go under a localized "Unknown" node, and files with no details are
 * skipped. Each child is either an AlbumGroup or a ValueGroup, as chosen at construction.
 */
package sage.media;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sage.MediaDetails;
import sage.MediaFile;
import sage.Sage;

public class PersonGroup extends GroupNode
{
	/**
	 * The whole array is passed to getPeople, while only its first entry selects the metadata
	 * label.
	 */
	private int[] keys;

	private boolean useAlbumGroups;

	public PersonGroup(Tree tree, MediaNode parent, String key, String type, Object payload, Vector list, int groupKey, boolean useAlbums)
	{
		// Wraps a single group key into a one-element array.
		this(tree, parent, key, type, payload, list, new int[] { groupKey }, useAlbums);
	}


	public PersonGroup(Tree tree, MediaNode parent, String key, String type, Object payload, Vector list, int[] groupKeys, boolean useAlbums)
	{
		super(tree, parent, key, type, payload, list);
		keys = groupKeys;

		useAlbumGroups = useAlbums;
	}

	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		if (childNodes != null) return;

		Map peopleMap = new HashMap();
		Vector children = new Vector();
		String[] dunno = new String[] { Sage.localize("Unknown") };

		String metaKey = "Actor";
		// A first key of 17 labels children "Artist", 9 labels them "Director", and any other
		// value labels them "Actor".
		if (keys[0] == 17)
			metaKey = "Artist";
		else if (keys[0] == 9)
			metaKey = "Director";
		for (int i = 0; i < mediaItems.size(); i++)
		{
			MediaFile file = (MediaFile) mediaItems.get(i);
			if (!tree.accepts("MediaFile", file)) continue;
			
			MediaDetails details = file.getDetails();
			if (details != null)
			{
				String[] people = details.getPeople(keys);
				// A null or empty people list is replaced by the one-element "Unknown" array, so
				// the file still gets grouped.
				if ((people == null) || (people.length == 0))
					people = dunno;
				for (int j = 0; j < people.length; j++)
				{
					// People are grouped case-insensitively
					String lowerName = people[j].toLowerCase();

					Vector personFiles = (Vector) peopleMap.get(lowerName);
					if (personFiles == null)
					{
						peopleMap.put(lowerName, personFiles = new Vector());
						personFiles.add(file);

						// With album grouping on, each person node splits its files again by
						// album.
						if (useAlbumGroups)
							children.add(new AlbumGroup(tree, this, people[j], metaKey, people[j], personFiles));
						else
							children.add(new ValueGroup(tree, this, people[j], metaKey, people[j], personFiles));
					}
					else
						personFiles.add(file);
				}
			}
		}

		
		childNodes = (MediaNode[]) children.toArray(new MediaNode[0]);
		tree.notifyChanged(childNodes);
	}
}
