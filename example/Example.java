import java.io.File;

import sage.DateLabel;
import sage.SageContainer;
import sage.media.FileNode;
import sage.media.Tree;
import sage.media.TreeNode;

/**
 * Lists a folder sorted by date, then prints the time as a smart DateLabel shows it.
 */
public class Example
{
	public static void main(String[] args)
	{
		Tree tree = new Tree();
		tree.setSort(new Tree.Sort("date"));
		// args[0] must name the folder to list; the date sort is set on the tree before the node
		// is made from it.
		TreeNode[] entries = new FileNode(tree, new File(args[0]), null).getChildren();
		for (int i = 0; i < entries.length; i++)
			System.out.println(entries[i].getTitle() + "\t" + entries[i].getDescription());
		System.out.println("Now: " + new DateLabel(new SageContainer(null), DateLabel.MODE_SMART).getText());
	}
}
