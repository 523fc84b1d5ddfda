/*
 * A leaf of the media tree standing for one MediaFile. Its title is the file name, its description
 * the path, and its timestamp and size come from the file on disk. getField maps a field name to a
 * value from the file's details or TV info, and GroupNode uses it too, to read its first file.
 */
package sage.media;

import sage.MediaDetails;
import sage.MediaFile;
import sage.MetadataSource;
import sage.TvInfo;
import sage.UiContext;

/**
 * A leaf for one media file.
 */
public class MediaItemNode extends MediaNode
{
	private MediaFile mediaFile;

	public MediaItemNode(Tree tree, MediaNode parent, MediaFile mediaFile)
	{
		super(tree, parent);
		this.mediaFile = mediaFile;
	}

	/**
	 * The named field of the source, null when the source lacks it.
	 */
	public static String getField(MetadataSource source, String field)
	{
		MediaDetails details = source.getDetails();
		TvInfo info = source.getMetadata();
		// Names match exactly, case included. An unknown name, or a missing details or TV part,
		// gives null, which getProperty turns into "".
		if (details != null && "Year".equals(field))
			return details.getYear();
		if (details != null && "Studio".equals(field))
			return details.getStudio();
		if (info != null && "Channel".equals(field))
			return (info.getChannel() == null) ? null : info.getChannel().getName();
		if (info != null && "Series".equals(field))
			return info.getSeriesName();
		if (info != null && "Date".equals(field))
			return info.getAirDate();
		return null;
	}

	public TreeNode[] getChildren()
	{
		// A leaf: null children make MediaNode's getCount give 0 and getChild give null.
		return null;
	}

	public Object getIconFor(Object context)
	{
		// A context that is not a UiContext counts as none, so the built-in image names are used.
		return mediaFile.getIconFor((context instanceof UiContext) ? (UiContext) context : null);
	}

	public String getTitle()
	{
		return mediaFile.getFile().getName();
	}

	public String getDescription()
	{
		return mediaFile.getFile().getPath();
	}

	public Object getUserObject()
	{
		return mediaFile;
	}

	public String getTypeName()
	{
		return "MediaFile";
	}

	public String getProperty(String prop)
	{
		String value = getField(mediaFile, prop);
		return (value == null) ? "" : value;
	}

	public long getTimestamp()
	{
		// For a missing file, lastModified and length both give 0, so such a file sorts first by
		// date or by size.
		return mediaFile.getFile().lastModified();
	}

	public long getSize()
	{
		return mediaFile.getFile().length();
	}
}
