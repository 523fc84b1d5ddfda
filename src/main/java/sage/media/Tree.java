package sage.media;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import sage.MediaFile;

/**
 * The settings of a media tree: which items it accepts and how it sorts its nodes.
 */
public class Tree
{
	private FileFilter filter;

	private Sort sort;

	public void setFilter(FileFilter filter)
	{
		this.filter = filter;
	}

	/**
	 * With a filter set, it decides on the file (a MediaFile's own file); with none, all are
	 * accepted.
	 */
	public boolean accepts(String type, Object item)
	{
		if (filter == null)
			return true;
		// Anything that is not a MediaFile must be a File, else this cast throws; type plays no
		// part.
		File f = (item instanceof MediaFile) ? ((MediaFile) item).getFile() : (File) item;
		return filter.accept(f);
	}

	public Sort getSort()
	{
		return sort;
	}

	public void setSort(Sort sort)
	{
		this.sort = sort;
	}

	/**
	 * Puts the nodes just built into the sort order, when there is one.
	 */
	public void notifyChanged(TreeNode[] nodes)
	{
		// Sorts the caller's array in place; Arrays.sort on objects is stable, so equal keys keep
		// their built order.
		if (sort != null && nodes != null)
			Arrays.sort(nodes, sort);
	}

	/**
	 * Orders nodes by "date" (timestamp), "size", else title ignoring case.
	 */
	public static class Sort implements Comparator
	{
		private String key;

		public Sort(String key)
		{
			this.key = key;
		}

		public String getKey()
		{
			return key;
		}

		public int compare(Object a, Object b)
		{
			TreeNode n1 = (TreeNode) a;
			TreeNode n2 = (TreeNode) b;
			// A null or unknown key falls through to title order.
			if ("date".equals(key))
				return compareLongs(n1.getTimestamp(), n2.getTimestamp());
			if ("size".equals(key))
				return compareLongs(n1.getSize(), n2.getSize());
			return n1.getTitle().compareToIgnoreCase(n2.getTitle());
		}

		private static int compareLongs(long x, long y)
		{
			// Compared, not subtracted: the difference of two longs can overflow, or lose bits
			// when cast to int.
			return (x < y) ? -1 : ((x == y) ? 0 : 1);
		}
	}
}
