/*
 * Exposes the UI node hierarchy to a Swing tree through TreeModel. A private root object has
 * exactly one child, the manager's root node; below it, ParentNode children come from getChildren
 * and every other object is a leaf. Listeners sit in an EventListenerList, and each fire method
 * delivers a single shared event to them. scheduleReload merges bursts of changes into a single
 * structure-change reload on the AWT thread, which keeps expansion, scroll position and selection;
 * setTree must have been called before that reload runs.
 */
package sage;

import java.awt.EventQueue;
import java.awt.Point;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ExpandableTreeModel implements TreeModel
{
  // Invisible root; its only child is the manager's root node
  protected static final Object ROOT_MARKER=new Object();

  protected SageTree tree;
  protected UIManager manager;

  /**
   * Guarded by the instance lock; true while a reload is queued but has not yet run.
   */
  private boolean reloadPending=false;

  /** Our collection of listeners. */
  protected EventListenerList listenerList;

  protected ExpandableTreeModel(UIManager manager)
  {
    this.manager=manager;
    listenerList=new EventListenerList();
  }

  public void setTree(SageTree tree)
  {
    this.tree=tree;
  }

  private int countChildren(Object parent)
  {
    if (!(parent instanceof ParentNode))
      return 0;
    return ((ParentNode) parent).getChildren().size();
  }

  /**
   * A negative index yields null instead of being passed on to getChildren.
   */
  private Object childAt(Object parent, int index)
  {
    if ((!(parent instanceof ParentNode))||index<0)
      return null;
    return ((ParentNode)parent).getChildren().get(index);
  }


  public Object getChild(Object parent, int i)
  {
    Object child;
    if (parent == ROOT_MARKER)
    {
        // Only index 0 exists under the root, so any larger index gives null.
        if (i>0)
            child=null;
        else
            child=manager.getRootPanel().getRootNode();
    }
    else
        child=childAt(parent,i);
    return child;
  }

  public int getChildCount(Object parent)
  {
    int n;
    if (parent == ROOT_MARKER) // the root always has exactly one child
        n=1;
    else
        n=countChildren(parent);
    return n;
  }

  public int getIndexOfChild(Object parent, Object child)
  {
    int n = -1;
    if (parent == ROOT_MARKER)
    {
      if (child == manager.getRootPanel().getRootNode())
        n=0;
    } else
    {
        if (parent instanceof ParentNode)
           n=((ParentNode)parent).getChildren().indexOf(child);
    }

    return n;
  }

  public Object getRoot()
  {
    return ROOT_MARKER;
  }

  /**
   * The root marker is never a leaf, because its count is fixed at 1.
   */
  public boolean isLeaf(Object node)
  {
    return (getChildCount(node) == 0);
  }

  public void valueForPathChanged(TreePath path,
                                     Object newValue)
  {

  }

  public void addTreeModelListener(TreeModelListener l)
  {
    listenerList.add(TreeModelListener.class, l);
  }

  public void removeTreeModelListener(TreeModelListener l)
  {
    listenerList.remove(TreeModelListener.class, l);
  }

  protected void fireTreeNodesChanged(Object source, Object[] path, int[] index, Object[] children)
  {
      TreeModelEvent e = null;
      Object[] listeners = listenerList.getListenerList();
      // The listener array holds class/listener pairs, so walking back by 2 visits the listeners
      // last-added first; the event is created only once a matching listener is found.
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == TreeModelListener.class)
          {
              if (e == null)
                  e = new TreeModelEvent(source, path, index, children);
              ( (TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
          }
      }
  }

  protected void fireTreeNodesInserted(Object source, Object[] path, int[] index, Object[] children)
  {
      TreeModelEvent e = null;
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == TreeModelListener.class)
          {
              if (e == null)
                  e = new TreeModelEvent(source, path, index, children);
              ( (TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
          }
      }
  }

  protected void fireTreeNodesRemoved(Object source, Object[] path, int[] index, Object[] children)
  {
      TreeModelEvent e = null;
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == TreeModelListener.class)
          {
              if (e == null)
                  e = new TreeModelEvent(source, path, index, children);
              ( (TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
          }
      }
  }

  protected void fireTreeStructureChanged(Object source, Object[] path, int[] index, Object[] children)
  {
      TreeModelEvent e = null;
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
          if (listeners[i] == TreeModelListener.class)
          {
              if (e == null)
                  e = new TreeModelEvent(source, path, index, children);
              ( (TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
          }
      }
  }

    /**
     * Repeated calls before the queued reload runs are dropped, so many changes lead to one
     * reload.
     */
    public synchronized void scheduleReload()
    {
        if (reloadPending)
            return;

        reloadPending=true;
        //Make sure tree structure changes only occur in one place, the AWT thread
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                reload();
            }
        });
    }

    private synchronized void reload()
    {
        // Cleared first, so a scheduleReload made during or after this reload queues a new one.
        reloadPending=false;

        // Expanded paths, scroll position and selection are captured before the structure-change
        // event, because the tree drops its expanded state below the changed path when that event
        // arrives.
        Enumeration expandedNodes=tree.getExpandedDescendants(new TreePath(new Object[]{ROOT_MARKER}));
        JScrollPane scroller=(JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class,tree);

        Point vport=null;
        if (scroller!=null)
        {
            vport=scroller.getViewport().getViewPosition();

        }
        TreePath selection=tree.getSelectionPath();

        // A null index and children array with the root path tells listeners the whole tree below
        // the root has changed.
        fireTreeStructureChanged(this,new Object[]{ROOT_MARKER},null,null);

        while (expandedNodes!=null && expandedNodes.hasMoreElements())
            tree.expandPath((TreePath)expandedNodes.nextElement());

        // Restored after re-expanding, since expanding rows can move the viewport.
        if (scroller!=null)
            scroller.getViewport().setViewPosition(vport);

        if (selection!=null)
            tree.setSelectionPath(selection);
    }

  /**
   * The path must have a parent, such as root marker, root node, child; the index is computed on
   * the calling thread, and the event is always delivered on the event dispatch thread.
   */
  protected void fireNodeChanged(final TreePath path)
  {
      TreePath parent=path.getParentPath();
      Object child=path.getLastPathComponent();

      final int[] childIndices=new int[]{getIndexOfChild(parent.getLastPathComponent(), child)};
      final Object[] changedChildren=new Object[]{child};

      if (!SwingUtilities.isEventDispatchThread())
      {
          EventQueue.invokeLater(new Runnable()
          {
              public void run()
              {
                  fireTreeNodesChanged(ExpandableTreeModel.this, parent.getPath(), childIndices, changedChildren);
              }
          });
      } else
      {
          fireTreeNodesChanged(this, parent.getPath(), childIndices, changedChildren);
      }
  }
}
