/*
 * Groups accepted media files by studio into "Studio" ValueGroups, with studios matched without
 * regard to case, an empty or missing studio placed under a localized "Unknown", and files with no
 * details skipped. Nodes appear in the order each studio is first met, and the child array is
 * reused once built.
 */
package sage.media;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sage.MediaDetails;
import sage.MediaFile;
import sage.Sage;

public class StudioGroup extends GroupNode
{
	public StudioGroup(Tree tree, MediaNode parent, String key, Vector list)
	{
		super(tree, parent, key, "Virtual", null, list);
	}

	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		if (childNodes != null) return;

		Map studioMap = new HashMap();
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
				String studio = details.getStudio();
				if ((studio == null) || (studio.length() == 0))
					studio = dunno;
				// Studios are grouped case-insensitively
				String lowerStudio = studio.toLowerCase();
				Vector studioFiles = (Vector) studioMap.get(lowerStudio);
				if (studioFiles == null)
				{
					studioMap.put(lowerStudio, studioFiles = new Vector());
					studioFiles.add(file);
					// The original-case studio name is both the title and the payload, and later
					// files are appended to the same studioFiles Vector.
					children.add(new ValueGroup(tree, this, studio, "Studio", studio, studioFiles));
				}
				else
					studioFiles.add(file);
			}
		}

		childNodes = (MediaNode[]) children.toArray(new MediaNode[0]);
		tree.notifyChanged(childNodes);
	}
}
