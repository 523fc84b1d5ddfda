/*
 * Holds an album's name, artist and optional picture. getIcon answers the picture itself when one
 * is set, else the theme's default album image, falling back to the name "album.png".
 */
package sage;

import java.io.File;

public class AlbumInfo
{
	private String name;
	private String artist;
	private File picture;

	public AlbumInfo(String name, String artist, File picture)
	{
		this.name = name;
		this.artist = artist;
		this.picture = picture;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The album's artist.
	 */
	public String getDescription()
	{
		return artist;
	}

	public boolean hasImage()
	{
		return picture != null;
	}

	/**
	 * The album's picture, else its general icon.
	 */
	public Object getIcon(UiContext ctx)
	{
		return hasImage() ? (Object) picture : getIconFor(ctx);
	}

	public Object getIconFor(UiContext ctx)
	{
		return IconFactory.getImage(ctx, "ui/default_album_icon", "album.png");
	}
}
