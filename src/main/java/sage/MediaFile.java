package sage;

import java.io.File;

/**
 * A file of the media library with its details, TV information and album.
 */
public class MediaFile implements MetadataSource
{
	private File file;
	private MediaDetails details;
	private TvInfo metadata;
	private AlbumInfo album;

	public MediaFile(File file, MediaDetails details, TvInfo metadata, AlbumInfo album)
	{
		this.file = file;
		this.details = details;
		this.metadata = metadata;
		this.album = album;
	}

	public File getFile()
	{
		return file;
	}

	public MediaDetails getDetails()
	{
		return details;
	}

	public TvInfo getMetadata()
	{
		return metadata;
	}

	public boolean hasAlbum()
	{
		return album != null;
	}

	public AlbumInfo getAlbum()
	{
		return album;
	}

	public Object getIconFor(UiContext ctx)
	{
		// An album's picture or icon takes the place of anything found from the file itself.
		return hasAlbum() ? album.getIcon(ctx) : getIconForFile(file, ctx);
	}

	/**
	 * A picture file is its own icon; any other file gets the theme's file icon.
	 */
	public static Object getIconForFile(File f, UiContext ctx)
	{
		// Lower-cased so the extension test ignores case; e.g. "A.JPG" counts as a picture and is
		// its own icon.
		String name = f.getName().toLowerCase();
		if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif"))
			return f;
		return IconFactory.getImage(ctx, "ui/default_file_icon", "file.png");
	}
}
