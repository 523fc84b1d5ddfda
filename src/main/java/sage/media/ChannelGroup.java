/*
 * Groups accepted media files by the channel in their metadata, making one "Channel" ValueGroup
 * per distinct channel in the order each channel is first met. The child array is built once and
 * then reused while childNodes stays set.
 */
package sage.media;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import sage.Channel;
import sage.MediaFile;

public class ChannelGroup extends GroupNode
{
	public ChannelGroup(Tree tree, MediaNode parent, String key, Vector list)
	{
		// The group has the "Virtual" type and no payload of its own.
		super(tree, parent, key, "Virtual", null, list);
	}

	/**
	 * <p>Builds the child nodes from the media items unless they already exist.</p>
	 */
	protected void buildChildren()
	{
		if (childNodes != null) return;

		Map channelMap = new HashMap();
		Vector children = new Vector();
		for (int i = 0; i < mediaItems.size(); i++)
		{
			MediaFile file = (MediaFile) mediaItems.get(i);
			if (!tree.accepts("MediaFile", file))
				continue;

			Channel chan = file.getMetadata().getChannel();

			// Channels are looked up in a HashMap, so grouping depends on Channel's equals and
			// hashCode.
			Vector channelFiles = (Vector) channelMap.get(chan);
			if (channelFiles == null)
			{
				channelMap.put(chan, channelFiles = new Vector());
				channelFiles.add(file);
				// The first file for a channel creates the node, and later files for it are
				// appended to the same channelFiles Vector.
				children.add(new ValueGroup(tree, this, chan.getName(), "Channel", chan, channelFiles));
			}
			else
				channelFiles.add(file);
		}

		childNodes = (MediaNode[]) children.toArray(new MediaNode[0]);
		tree.notifyChanged(childNodes);
	}
}
