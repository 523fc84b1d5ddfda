/*
 * Tests the media browsing tree: FileNode listing real folders built in a temporary directory,
 * grouping nodes that bucket lists of MediaFile by year, studio, person, channel, album or value,
 * and VirtualNode. A shared Tree carries the sort and filter that nodes consult, and the SKIP
 * filter drops names ending in ".skip". Sage.userLocale is pinned to US for each test and restored
 * afterwards, so size and date text has a fixed form. Helpers write files of a given size and
 * time, render node lists as "title/count" text, and build themes and media files.
 */
package sage.media;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sage.AlbumInfo;
import sage.Channel;
import sage.MediaDetails;
import sage.MediaFile;
import sage.MediaManager;
import sage.Sage;
import sage.Theme;
import sage.TvInfo;
import sage.UiContext;

public class MediaTreeTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Saved so tearDown can put back the global locale that setUp overrides.
	 */
	private Locale oldLocale;
	/**
	 * JUnit creates a new instance for each test, so each test starts with a fresh tree with no
	 * sort or filter left over.
	 */
	private Tree tree = new Tree();
	private static final FileFilter SKIP = new FileFilter()
	{
		public boolean accept(File f)
		{
			return !f.getName().endsWith(".skip");
		}
	};

	@Before
	public void setUp()
	{
		oldLocale = Sage.userLocale;
		Sage.userLocale = Locale.US;
	}

	@After
	public void tearDown()
	{
		Sage.userLocale = oldLocale;
	}

	/**
	 * setLength gives the exact size without writing content. The time is set after close so that
	 * the length change does not leave its own modification time.
	 */
	private static File write(File dir, String name, long size, long time) throws IOException
	{
		File f = new File(dir, name);
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		raf.setLength(size);
		raf.close();
		f.setLastModified(time);
		return f;
	}

	/**
	 * Renders nodes as, for example, "big.bin/0,sub/0" so that order and counts can be checked in
	 * one comparison.
	 */
	private static String titles(TreeNode[] nodes)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nodes.length; i++)
			sb.append(i == 0 ? "" : ",").append(nodes[i].getTitle()).append('/').append(nodes[i].getCount());
		return sb.toString();
	}

	/**
	 * A one-property theme; the custom flag is what VirtualNode icons depend on.
	 */
	private static UiContext theme(String key, String value, boolean custom)
	{
		Properties p = new Properties();
		p.setProperty(key, value);
		return new UiContext(new Theme(p, custom));
	}

	/**
	 * These paths sit under /media/ and are never created on disk; only the metadata passed in
	 * matters.
	 */
	private static MediaFile media(String name, MediaDetails details, TvInfo tv, AlbumInfo album)
	{
		return new MediaFile(new File("/media/" + name), details, tv, album);
	}

	private static Vector list(Object[] items)
	{
		return new Vector(Arrays.asList(items));
	}

	@Test
	public void folderAndRootListEntriesWithSizesAndIcons() throws IOException
	{
		// newFolder creates browse/sub; the parent, browse, is the folder being listed, and it
		// holds one empty subfolder.
		File dir = tmp.newFolder("browse", "sub").getParentFile();
		// 5 * 1024 * 1024 = 5242880 bytes is shown as "5 MB"; 1536 bytes is 1.5 * 1024, shown as
		// "1.5 KB".
		write(dir, "big.bin", 5 * 1024 * 1024, 1000000000000L);
		write(dir, "small.txt", 1536, 1000000000000L);
		File pic = write(dir, "pic.jpg", 10, 1000000000000L);
		File song = write(dir, "song.mp3", 10, 1000000000000L);
		// Registering the song with album info is what gives it the album.png icon further down.
		MediaManager.getInstance().addMediaFile(new MediaFile(song, null, null, new AlbumInfo("A", "Artist", null)));
		tree.setSort(new Tree.Sort("title"));
		FileNode node = new FileNode(tree, dir, null);
		TreeNode[] c = node.getChildren();
		assertEquals("big.bin/0,pic.jpg/0,small.txt/0,song.mp3/0,sub/0", titles(c));
		assertEquals("5 MB", c[0].getDescription());
		assertEquals("1.5 KB", c[2].getDescription());
		assertTrue(c[0].isFile() && !c[0].isContainer());
		assertTrue(c[4].isContainer() && !c[4].isFile());
		assertEquals("", c[4].getDescription());
		// Folders use folder.png unless the theme sets ui/default_folder_icon. An image file
		// returns its own File as its icon.
		assertEquals("folder.png", c[4].getIcon(null));
		assertEquals("my-folder.png", c[4].getIcon(theme("ui/default_folder_icon", "my-folder.png", false)));
		assertEquals("file.png", c[2].getIcon(null));
		assertEquals(pic, c[1].getIcon(null));
		assertEquals("album.png", c[3].getIcon(null));
		// A null directory makes the root node, whose children are File.listRoots().
		FileNode root = new FileNode(tree, null, null);
		assertEquals("Root Filesystem", root.getTitle());
		assertEquals(File.listRoots().length, root.getCount());
		assertEquals(File.listRoots()[0].getAbsolutePath(), root.getChild(0).getTitle());
		assertEquals("hdd-link.png", root.getChild(0).getIcon(null));
	}

	@Test
	public void filterSortDateAndReset() throws IOException
	{
		File sub = tmp.newFolder("sorted", "sub");
		File dir = sub.getParentFile();
		File big = write(dir, "big.bin", 5000, 1000000000000L);
		File small = write(dir, "small.txt", 100, 1100000000000L);
		write(dir, "old.txt", 2000, 900000000000L);
		write(dir, "junk.skip", 1, 950000000000L);
		sub.setLastModified(1200000000000L);
		tree.setFilter(SKIP);
		tree.setSort(new Tree.Sort("size"));
		// The folder comes first, then the files by ascending size: 100, 2000 and 5000 bytes.
		// junk.skip is filtered out.
		assertEquals("sub/0,small.txt/0,old.txt/0,big.bin/0", titles(new FileNode(tree, dir, null).getChildren()));
		// 100 / 1024 ≈ 0.098, rounded to one decimal place, gives "0.1 KB".
		assertEquals("0.1 KB", new FileNode(tree, small, null).getDescription());
		tree.setSort(new Tree.Sort("date"));
		FileNode node = new FileNode(tree, dir, null);
		TreeNode[] c = node.getChildren();
		// Date order, ascending: old (900e9), big (1000e9), small (1100e9), then sub (1200e9).
		assertEquals("old.txt/0,big.bin/0,small.txt/0,sub/0", titles(c));
		assertEquals(Sage.formatTime(small.lastModified()), c[2].getDescription());
		// The description reads the file's current time, so big's new time shows without a reset.
		big.setLastModified(1300000000000L);
		assertEquals(Sage.formatTime(1300000000000L), c[1].getDescription());
		// The new file is not seen yet because the children were already listed: the count stays 4
		// until reset.
		write(dir, "new.txt", 1, 1400000000000L);
		assertEquals(4, node.getCount());
		node.reset();
		// After reset, the list is read again and re-sorted with big at 1300e9 and new.txt at
		// 1400e9.
		assertEquals("old.txt/0,small.txt/0,sub/0,big.bin/0,new.txt/0", titles(node.getChildren()));
	}

	@Test
	public void yearAndStudioGroups()
	{
		MediaDetails fox = new MediaDetails("1999", "Fox");
		Vector files = list(new Object[] { media("a", fox, null, null),
			media("b", new MediaDetails("2001", "fox"), null, null), media("c", new MediaDetails("1999", "WB"), null, null),
			media("d", new MediaDetails(null, ""), null, null), media("e", new MediaDetails("", null), null, null),
			media("f", null, null, null), media("g.skip", fox, null, null) });
		tree.setFilter(SKIP);
		TreeNode[] c = new YearGroup(tree, null, "Years", files, false).getChildren();
		// 1999 holds a and c, 2001 holds b, and g.skip is dropped by the filter before grouping.
		assertEquals("1999/2,2001/1,Unknown/2", titles(c));
		assertEquals("Year", c[0].getTypeName());
		assertEquals("Fox", c[0].getProperty("Studio"));
		// With the flag set to true, each year's children become album groups.
		assertTrue(new YearGroup(tree, null, "Years", files, true).getChild(0) instanceof AlbumGroup);
		c = new StudioGroup(tree, null, "Studios", files).getChildren();
		// Studio names are merged regardless of case, so "Fox" and "fox" form one group shown
		// under the spelling seen first.
		assertEquals("Fox/2,WB/1,Unknown/2", titles(c));
		assertEquals("Studio", c[1].getTypeName());
	}

	@Test
	public void personGroups()
	{
		MediaDetails d1 = new MediaDetails("2000", "S");
		d1.addPerson(17, "Ann");
		d1.addPerson(17, "Bob");
		MediaDetails d2 = new MediaDetails("2000", "S");
		d2.addPerson(17, "ann");
		d2.addPerson(9, "Dir");
		AlbumInfo album = new AlbumInfo("Hits", "Ann", null);
		Vector files = list(new Object[] { media("p1", d1, null, album), media("p2", d2, null, album),
			media("p3", new MediaDetails("2000", "S"), null, null), media("p4", null, null, null) });
		TreeNode[] c = new PersonGroup(tree, null, "Artists", "Virtual", null, files, 17, false).getChildren();
		// "Ann" and "ann" merge into one person holding p1 and p2.
		assertEquals("Ann/2,Bob/1,Unknown/1", titles(c));
		assertEquals("Artist", c[0].getTypeName());
		// With two roles given, people matching either role are collected into one list.
		c = new PersonGroup(tree, null, "People", "Virtual", null, files, new int[] { 9, 17 }, false).getChildren();
		assertEquals("Ann/2,Bob/1,Dir/1,Unknown/1", titles(c));
		assertEquals("Director", c[2].getTypeName());
		c = new PersonGroup(tree, null, "Actors", "Virtual", null, files, 5, false).getChildren();
		// No file has a person in this role, so every file with details falls under Unknown.
		assertEquals("Unknown/3", titles(c));
		assertEquals("Actor", c[0].getTypeName());
		c = new PersonGroup(tree, null, "Artists", "Virtual", null, files, 17, true).getChildren();
		// With the flag set to true, a person's files are grouped again by album; both of Ann's
		// files share Hits.
		assertEquals("Hits/2", titles(c[0].getChildren()));
	}

	@Test
	public void channelAndAlbumGroups()
	{
		Channel nbc = new Channel("NBC");
		TvInfo onNbc = new TvInfo(nbc, "S", "d");
		Vector files = list(new Object[] { media("t1", null, onNbc, null), media("t2", null, new TvInfo(new Channel("CBS"), "S", "d"), null),
			media("t3", null, onNbc, null), media("t4", null, new TvInfo(new Channel("NBC"), "S", "d"), null) });
		TreeNode[] c = new ChannelGroup(tree, null, "Channels", files).getChildren();
		// Channels are grouped by Channel object, not by name: the two separate NBC objects give
		// NBC/2 and NBC/1, in order of first appearance.
		assertEquals("NBC/2,CBS/1,NBC/1", titles(c));
		assertEquals("Channel", c[0].getTypeName());
		File cover = new File("/media/cover.jpg");
		AlbumInfo withPic = new AlbumInfo("Pics", "Painter", cover);
		AlbumInfo plain = new AlbumInfo("Plain", "Singer", null);
		files = list(new Object[] { media("m1", null, null, withPic), media("m2", null, null, null),
			media("m3", null, null, plain), media("m4", null, null, withPic) });
		c = new AlbumGroup(tree, null, "Albums", "Virtual", null, files).getChildren();
		// m2 has no album and is left out; m1 and m4 share Pics.
		assertEquals("Pics/2,Plain/1", titles(c));
		assertEquals("Painter", c[0].getDescription());
		// An album with a cover uses the cover File as its icon; one without falls back to
		// album.png.
		assertEquals(cover, c[0].getIcon(null));
		assertEquals("album.png", c[1].getIcon(null));
		assertEquals("m1", c[0].getChild(0).getTitle());
	}

	@Test
	public void tvValueGroupAndItems()
	{
		TvInfo tv = new TvInfo(new Channel("ABC"), "Lost", "2005-01-02");
		MediaDetails d = new MediaDetails("2004", "Touchstone");
		TvInfo aired = new TvInfo(new Channel("ABC"), "Lost", "2005-01-09");
		Vector files = list(new Object[] { media("e1", d, aired, null), media("e2", d, aired, null),
			media("e3", d, new TvInfo(null, "Lost", "2005-02-03"), null), media("e4.skip", d, aired, null) });
		tree.setFilter(SKIP);
		ValueGroup group = new ValueGroup(tree, null, "Lost", "Series", tv, files);
		// With a TvInfo value, Date and Channel come from that value itself (2005-01-02, ABC), not
		// from the files.
		assertEquals("4", group.getProperty("EpisodeNumber"));
		assertEquals("2005-01-02", group.getProperty("Date"));
		assertEquals("ABC", group.getProperty("Channel"));
		assertEquals("tv.png", group.getIcon(null));
		// The theme is looked up by the group title, here Lost, and tv.png is the fallback.
		assertEquals("lost.png", group.getIcon(theme("Lost", "lost.png", false)));
		// A TvInfo with no channel and an empty series gets folder.png instead of tv.png.
		assertEquals("folder.png", new ValueGroup(tree, null, "X", "Series", new TvInfo(null, "", "d"), files).getIcon(null));
		ValueGroup plain = new ValueGroup(tree, null, "2004", "Year", "2004", files);
		// With a plain string value there is no episode number, and Date comes from the files
		// (2005-01-09).
		assertEquals("", plain.getProperty("EpisodeNumber"));
		assertEquals("2005-01-09", plain.getProperty("Date"));
		// With no files, the property reads as "".
		assertEquals("", new ValueGroup(tree, null, "E", "Year", "E", new Vector()).getProperty("Year"));
		TreeNode[] c = group.getChildren();
		// e4.skip is filtered out of the children.
		assertEquals("e1/0,e2/0,e3/0", titles(c));
		assertEquals("2004", c[2].getProperty("Year"));
		assertEquals("2005-02-03", c[2].getProperty("Date"));
		// Each child reads its own details and TvInfo; e3 has no channel, so it gets "".
		assertEquals("", c[2].getProperty("Channel"));
	}

	@Test
	public void virtualNodeIconAndProperty()
	{
		MediaFile mf = media("v1", new MediaDetails("1990", "Pixar"), null, null);
		UiContext custom = theme("k", "v", true);
		VirtualNode node = new VirtualNode("n", "d", "v.png", "def.png", mf);
		// The node's own icon is used only when the theme is custom and the icon is non-empty;
		// otherwise, or with no theme, the default is used.
		assertEquals("v.png", node.getIcon(custom));
		assertEquals("def.png", node.getIcon(theme("k", "v", false)));
		assertEquals("def.png", node.getIcon(null));
		assertEquals("def.png", new VirtualNode("n", "d", "", "def.png", mf).getIcon(custom));
		assertEquals("def.png", new VirtualNode("n", "d", null, "def.png", mf).getIcon(custom));
		// Properties come from the MediaFile's details, with "" for fields it lacks. Data that is
		// not a MediaFile gives "" as well.
		assertEquals("Pixar", node.getProperty("Studio"));
		assertEquals("", node.getProperty("Series"));
		assertEquals("", new VirtualNode("n", "d", null, null, "text").getProperty("Studio"));
	}
}
