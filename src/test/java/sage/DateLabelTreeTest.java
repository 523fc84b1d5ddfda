/*
 * JUnit tests of DateLabel's formatting and timer ticks, and of the ExpandableTreeModel behind a
 * SageTree. setUp sets Sage.userLocale to US, which the expected strings rely on, builds a
 * UIManager with its SageTree, and counts the model's events; tearDown restores the locale.
 * recordingNode logs the markDirty and refresh calls on an owner. flushEvents waits until events
 * already queued on the Swing event thread have run, so the asserts see their effects.
 */
package sage;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DateLabelTreeTest
{
    private Locale savedLocale;
    private UIManager mgr;
    private SageTree tree;
    private Counter counter;
    /**
     * Shared by recordingNode's overrides, which append "dirty d;" and "refresh draw;" in call
     * order.
     */
    private StringBuffer ownerCalls = new StringBuffer();
    /**
     * Counts the calls to the counting format in tickUpdatesUneditedTextOnlyWhileActive.
     */
    private int formatCalls;

    static class Counter implements TreeModelListener
    {
        int structureChanges;
        TreeModelEvent changed;
        /**
         * Records whether treeNodesChanged ran on the event thread.
         */
        boolean changedOnEventThread;
        public void treeNodesChanged(TreeModelEvent e) { changed = e; changedOnEventThread = EventQueue.isDispatchThread(); }
        public void treeNodesInserted(TreeModelEvent e) {}
        public void treeNodesRemoved(TreeModelEvent e) {}
        public void treeStructureChanged(TreeModelEvent e) { structureChanges++; }
    }

    @Before
    public void setUp()
    {
        savedLocale = Sage.userLocale;
        Sage.userLocale = Locale.US;
        mgr = new UIManager();
        tree = new SageTree(mgr);
        tree.getModel().addTreeModelListener(counter = new Counter());
    }

    @After
    public void tearDown()
    {
        Sage.userLocale = savedLocale;
    }

    private static void flushEvents() throws Exception
    {
        // invokeAndWait on an empty task returns only after every event queued before it has been
        // processed. It must not be called on the event thread itself, where invokeAndWait throws.
        EventQueue.invokeAndWait(new Runnable() { public void run() {} });
    }

    private ParentNode recordingNode()
    {
        return new ParentNode(mgr, "owner")
        {
            public void markDirty(boolean d) { ownerCalls.append("dirty " + d + ";"); super.markDirty(d); }
            // Only the redraw flag is logged, so the expected log reads "refresh true;".
            public void refresh(boolean r, boolean draw) { ownerCalls.append("refresh " + draw + ";"); super.refresh(r, draw); }
        };
    }

    @Test
    public void formatsEachModeAndRelative()
    {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the date is exactly 14:05:00 on 7 March
        // 2021.
        cal.clear();
        cal.set(2021, Calendar.MARCH, 7, 14, 5);
        Date d = cal.getTime();
        SageContainer c = new SageContainer(null);
        assertEquals("2:05PM", new DateLabel(c, DateLabel.MODE_TIME, d).getText());
        assertEquals("Sun, Mar 7", new DateLabel(c, DateLabel.MODE_DATE, d).getText());
        assertEquals("Sun, Mar 7 2:05PM", new DateLabel(c, DateLabel.MODE_DATE_TIME, d).getText());
        assertEquals("2:05PM Sun, Mar 7", new DateLabel(c, DateLabel.MODE_TIME_DATE, d).getText());
        // Mode 0 is expected to fall back to the date-then-time form.
        assertEquals("Sun, Mar 7 2:05PM", new DateLabel(c, 0, d).getText());
        // A given format is used as it is, whatever the locale.
        assertEquals("2021-03-07", new DateLabel(c, new SimpleDateFormat("yyyy-MM-dd"), d, null).getText());

        DateLabel label = new DateLabel(c, DateLabel.MODE_TIME, d);
        cal.set(2021, Calendar.MARCH, 8, 9, 30);
        // setDate reformats in the label's mode: 9:30 on 8 March gives "9:30AM".
        label.setDate(cal.getTime());
        assertEquals("9:30AM", label.getText());

        // Smart mode shows only the time for today, the date too for another day.
        Calendar today = Calendar.getInstance();
        // today keeps the current date, so smart mode shows only the time. cal still holds 8 March
        // 2021, another day, so formatRelative adds the date.
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 30);
        assertEquals("9:30AM", new DateLabel(c, DateLabel.MODE_SMART, today.getTime()).getText());
        assertEquals("Mon, Mar 8 9:30AM", DateLabel.formatRelative(cal.getTime()));

        // A new locale object rebuilds the cached formats.
        Sage.userLocale = Locale.GERMANY;
        // German formats use 24 hours, so 14:05 shows as "14:05". tearDown restores the locale.
        assertEquals("14:05", new DateLabel(c, DateLabel.MODE_TIME, d).getText());
    }

    @Test
    public void tickRefreshesOwnerOfEditedLabelOnlyWhileActive() throws Exception
    {
        ParentNode owner = recordingNode();
        mgr.getRootPanel().getRootNode().getChildren().add(owner);
        // The owner shares mgr, whose treeModel the SageTree set, so a refresh with redraw reaches
        // the model.
        DateLabel label = new DateLabel(new SageContainer(owner), DateLabel.MODE_TIME);
        // Text set by hand makes the label edited. The tick must keep "x" and instead mark the
        // owner dirty and refresh it with redraw.
        label.setText("x");
        label.startTimer();
        label.tick(Sage.time());
        assertEquals("x", label.getText());
        assertEquals("dirty true;refresh true;", ownerCalls.toString());
        // The count is checked after the flush, since the expected reload is counted only once the
        // event thread has run it.
        flushEvents();
        assertEquals(1, counter.structureChanges);

        // With an inactive owner a tick must do nothing, so the call log stays as it was.
        owner.setActive(false);
        label.tick(Sage.time());
        assertEquals("dirty true;refresh true;", ownerCalls.toString());
    }

    @Test
    public void tickUpdatesUneditedTextOnlyWhileActive()
    {
        ParentNode owner = recordingNode();
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm")
        {
            public StringBuffer format(Date date, StringBuffer buf, FieldPosition pos)
            {
                formatCalls++;
                return super.format(date, buf, pos);
            }
        };
        // Building the label formats once, as the count of 1 shows.
        DateLabel label = new DateLabel(new SageContainer(owner), fmt, null, null);
        assertEquals(1, formatCalls);
        // While its owner is active, an unedited label formats again on each tick.
        label.tick(Sage.time());
        assertEquals(2, formatCalls);
        owner.setActive(false);
        label.tick(Sage.time());
        assertEquals(2, formatCalls);
        // The log stays empty: unedited ticks never mark the owner dirty or refresh it.
        assertEquals("", ownerCalls.toString());
    }

    @Test
    public void startTimerSchedulesTicks() throws Exception
    {
        final CountDownLatch latch = new CountDownLatch(1);
        DateLabel label = new DateLabel(new SageContainer(null), DateLabel.MODE_TIME)
        {
            // tick is overridden to release the latch, so the test sees that the queue calls it.
            public void tick(long when) { latch.countDown(); }
        };
        label.startTimer();
        // DateLabel's startTimer is expected to set timerScheduled; the base class's startTimer
        // only calls onTimer.
        assertTrue(label.timerScheduled);
        // Scheduled 20 ms ahead. TimerQueue calls tick on its daemon thread, and the wait allows
        // two seconds.
        TextComponent.timerQueue.schedule(label, Sage.time() + 20);
        assertTrue(latch.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void modelAndReloadKeepExpansionAndSelection() throws Exception
    {
        final ExpandableTreeModel model = (ExpandableTreeModel) tree.getModel();
        ParentNode rootNode = mgr.getRootPanel().getRootNode();
        ParentNode child = new ParentNode(mgr, "child");
        ParentNode leaf = new ParentNode(mgr, "leaf");
        rootNode.getChildren().add(child);
        child.getChildren().add(leaf);

        Object root = model.getRoot();
        // The model's root is its own object above the root node, so the root node is its only
        // child, at index 0.
        assertNotSame(rootNode, root);
        assertEquals(1, model.getChildCount(root));
        assertSame(rootNode, model.getChild(root, 0));
        // Index 1 is past the end and gives null rather than an exception.
        assertNull(model.getChild(root, 1));
        assertEquals(0, model.getIndexOfChild(root, rootNode));
        assertSame(child, model.getChild(rootNode, 0));
        // A node that is not a child gives -1.
        assertEquals(-1, model.getIndexOfChild(child, new ParentNode(mgr, "stranger")));
        assertFalse(model.isLeaf(child));
        // A ParentNode with no children counts as a leaf.
        assertTrue(model.isLeaf(leaf));

        TreePath childPath = new TreePath(new Object[] {root, rootNode, child});
        tree.expandPath(childPath);
        // Selecting the child itself does not expand it, so only the reload can restore that.
        tree.setSelectionPath(childPath);
        // The rows are the root node, child and leaf; the model root is hidden by
        // setRootVisible(false).
        assertEquals(3, tree.getRowCount());

        ParentNode added = new ParentNode(mgr, "added");
        rootNode.getChildren().add(added);
        // Both calls come from the event thread, so the queued reload cannot run between them.
        EventQueue.invokeAndWait(new Runnable() { public void run() { model.scheduleReload(); model.scheduleReload(); } });
        // Two calls made before the reload runs are expected to give only one structure change.
        flushEvents();

        assertEquals(1, counter.structureChanges);
        assertEquals(4, tree.getRowCount());
        // The 4 rows are the root node, child, leaf and added, so the child must still be expanded
        // after the structure change, and still selected.
        assertTrue(tree.isExpanded(childPath));
        assertEquals(childPath, tree.getSelectionPath());

        // Once the reload has run, the next call schedules another one.
        model.scheduleReload();
        flushEvents();
        assertEquals(2, counter.structureChanges);
    }

    @Test
    public void nodeChangeFromBackgroundReachesListenersOnEventThread() throws Exception
    {
        final ExpandableTreeModel model = (ExpandableTreeModel) tree.getModel();
        ParentNode rootNode = mgr.getRootPanel().getRootNode();
        ParentNode child = new ParentNode(mgr, "child");
        rootNode.getChildren().add(child);
        final TreePath path = new TreePath(new Object[] {model.getRoot(), rootNode, child});
        // fireNodeChanged is called from a plain thread, yet after the flush the listener must
        // have got the event on the event thread.
        Thread t = new Thread() { public void run() { model.fireNodeChanged(path); } };
        t.start();
        t.join();
        flushEvents();
        assertTrue(counter.changedOnEventThread);
        assertSame(model, counter.changed.getSource());
        // The child sits at index 0 under the root node.
        assertEquals(0, counter.changed.getChildIndices()[0]);
    }
}
