/*
 * Presents the local filesystem as a lazily loaded tree of nodes, where a node without a File
 * stands for the list of filesystem roots. Folder status, modification time and size are read once
 * at construction, while children are listed on first request, filtered through the tree, and kept
 * until reset. Titles, icons and descriptions differ for the roots level, drives, folders and
 * files, and for files the media manager supplies richer icons when it knows the file.
 */
package sage.media;

import java.io.File;
import java.util.Collection;

import sage.AlbumInfo;
import sage.MediaFile;
import sage.MediaManager;
import sage.Platform;
import sage.Sage;
import sage.UiContext;

public class FileNode
extends MediaNode
{
	/**
	 * Null here means the node is the top level that lists the filesystem roots.
	 */
	private File file;

	/**
	 * Null until loadChildren succeeds; reset sets it back to null.
	 */
	private FileNode[] children;

	/**
	 * <p>Cache the folder/file check for better performance.</p>
	 * 
	 */
	private boolean isFolder;

	/**
	 * <p>Cache the last modified information for better performance.</p>
	 * 
	 */
	private long lastModified;

	
	/**
	 * <p>Cache the size information too, for the same reason.</p>
	 * 
	 */
	private long size;

	
	/**
	 * Constructs a new file node.
	 * @param tree The tree this node belongs to.
	 * @param file The file represented by this node.
	 * @param parent The parent node.
	 */
	public FileNode(Tree tree, File file, MediaNode parent)
	{
		super(tree, parent);
		this.file = file;
		if (this.file != null)
		{
			// File.isFile is false for a path that does not exist, so a missing path is treated as
			// a folder.
			isFolder = !this.file.isFile();
			lastModified = this.file.lastModified();
			size = this.file.length();
		}
	}

	
	public boolean isContainer()
	{
		return (file == null) || isFolder;
	}

	
	public synchronized TreeNode[] getChildren()
	{
		loadChildren();
		return children;
	}


	/**
	 * Loads the node's children.
	 */
	private synchronized void loadChildren()
	{
		if (children != null)
			return;

		// listFiles returns null for a non-directory or on an I/O error; then children stays null,
		// getChildren returns null, and the next call tries again.
		File[] files = (file == null) ? File.listRoots() : file.listFiles();
		if (files == null)
			return;

		// The array is sized for every entry and shrunk afterwards, so 5 entries with 3 accepted
		// end up as a 3-element array.
		children = new FileNode[files.length];
		int count = 0;
		for (int i = 0; i < children.length; i++)
			if (tree.accepts("File", files[i]))
				children[count++] = new FileNode(tree, files[i], this);

		if (count < children.length)
		{
			FileNode[] newChildren = new FileNode[count];
			System.arraycopy(children, 0, newChildren, 0, count);
			children = newChildren;
		}

		tree.notifyChanged(children);
	}


	public boolean isExpandable()
	{
		return false;
	}


	public Collection getExtraItems()
	{
		return null;
	}


	public Object getIcon(Object context)
	{
		return getIconFor(context);
	}


	public Object getIconFor(Object context)
	{
		UiContext uiContext =
			(context instanceof UiContext)
				? (UiContext) context
				: null;

		// The roots level and each root drive get the drive icon, and a theme lookup is used only
		// when a UiContext with a theme is available, otherwise the bare file name is returned.
		if ((file == null) || (file.getParentFile() == null))
			return (uiContext != null) && (uiContext.getTheme() != null)
				? uiContext.getTheme().getImage("ui/default_hdd_icon", "hdd-link.png")
				: "hdd-link.png";
		else if (isContainer())
			return (uiContext != null) && (uiContext.getTheme() != null)
				? uiContext.getTheme().getImage("ui/default_folder_icon", "folder.png")
				: "folder.png";
		else
		{
			MediaFile mediaFile = MediaManager.getInstance().getMediaFile(file);
			if (mediaFile != null)
			{
				// A known media file that has an album shows the album icon, falling back to the
				// media file's own icon when no album is found.
				if (mediaFile.hasAlbum())
				{
					AlbumInfo	info = MediaManager.getInstance().getAlbum(mediaFile);
					if (info != null) return info.getIcon(uiContext);
				}
				return mediaFile.getIconFor(uiContext);
			}
			return MediaFile.getIconForFile(Platform.getInstance().getFile(file.getAbsolutePath()), uiContext);
		}
	}


	public String getTitle()
	{
		if (file == null)
			return Sage.localize("Root Filesystem");
		else if (file.getParentFile() == null)
			return file.getAbsolutePath();
		else
			return file.getName();
	}


	public String getDescription()
	{
		if(file == null)
			return "";
		// Under a date sort the description is the modification time, read from disk again rather
		// than taken from the cached value.
		if (tree.getSort() != null && tree.getSort().getKey().equals("date"))
		{
			return Sage.formatTime(file.lastModified());
		}
		if (isContainer())
			return "";
		else
		{
			// Sizes are scaled by 1024 until below 1024; for example 3,145,728 bytes gives 3072
			// KB, which is not below 1024, so one more division shows 3 MB.
			double fileSize = size / 1024.0;
			if (fileSize < 1024.0)
				return numberFormat.format(fileSize) + " KB";
			fileSize /= 1024.0;
			if (fileSize < 1024.0)
				return numberFormat.format(fileSize) + " MB";
			fileSize /= 1024.0;
			if (fileSize < 1024.0)
				return numberFormat.format(fileSize) + " GB";
			fileSize /= 1024.0;
			return numberFormat.format(fileSize) + " TB";
		}
	}


	public boolean isFile()
	{
		// Unlike isContainer, this checks the disk on each call instead of using the cached flag.
		return (file != null) && file.isFile();
	}


	public boolean isFixed()
	{
		return false;
	}


	public Object getUserObject()
	{
		return file;
	}


	public String getTypeName()
	{
		return "File";
	}


	/**
	 * Dropping the children makes the next getChildren list the directory again.
	 */
	public synchronized void reset()
	{
		children = null;
		super.reset();
	}

	public long getTimestamp()
	{
		// The roots level has no modification time of its own, so it reports the current time.
		return (file == null) ? Sage.time() : lastModified;
	}

	
	public long getSize()
	{
		// Containers report 0, and files read their length live rather than using the cached size.
		return isContainer() ? 0 : file.length();
	}
}
