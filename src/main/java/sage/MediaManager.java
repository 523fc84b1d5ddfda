/*
 * Keeps one shared registry of media files keyed by absolute path, so two File objects for the
 * same path find the same entry. Adding a file whose path is already known replaces the old entry.
 */
package sage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The media files the library knows, by absolute path.
 */
public final class MediaManager
{
	private static final MediaManager instance = new MediaManager();

	public static MediaManager getInstance()
	{
		return instance;
	}

	private Map files = new HashMap();

	private MediaManager()
	{
	}

	public synchronized void addMediaFile(MediaFile mf)
	{
		files.put(mf.getFile().getAbsolutePath(), mf);
	}

	public synchronized MediaFile getMediaFile(File f)
	{
		return (MediaFile) files.get(f.getAbsolutePath());
	}

	public AlbumInfo getAlbum(MediaFile mf)
	{
		return mf.getAlbum();
	}
}
