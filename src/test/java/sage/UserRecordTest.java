/*
 * Checks that user records and their properties, written through the RecordManager singleton, are
 * rebuilt from its log file by a new manager. It also checks that setting an unchanged value
 * appends nothing, and tests the BY_STORE_KEY ordering. Each test uses a store name with a
 * nanoTime suffix, so records already in the shared log do not mix with the ones checked here.
 */
package sage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UserRecordTest
{
	@Test
	public void recordsComeBackFromTheLog()
	{
		String store = "store" + System.nanoTime();
		RecordManager mgr = RecordManager.getInstance();
		UserRecord b = mgr.addUserRecord(store, "b");
		UserRecord a = mgr.addUserRecord(store, "a");
		// Adding an existing key returns the same record object instead of a second one.
		assertSame(a, mgr.addUserRecord(store, "a"));
		a.setProperty("plain", "value");
		// Characters such as '=', ';' and backslash, in both key and value, must survive the log
		// round trip.
		a.setProperty("odd=key;", "x\\y=z;w");
		b.setProperty("gone", "soon");
		// Setting null removes the property, while an empty string is kept as a property of its
		// own.
		b.setProperty("gone", null);
		b.setProperty("kept", "");

		// A manager built on the same file has only the log to rebuild its state from.
		RecordManager reloaded = new RecordManager(mgr.logFile);
		UserRecord[] recs = reloaded.getUserRecords(store);
		// Records come back ordered by key, so "a" comes before "b" even though b was added first.
		assertEquals(2, recs.length);
		assertEquals("a", recs[0].getKey());
		assertEquals(a.getID(), recs[0].getID());
		assertEquals("value", recs[0].getProperty("plain"));
		assertEquals("x\\y=z;w", recs[0].getProperty("odd=key;"));
		assertEquals("b", recs[1].getKey());
		assertEquals(Arrays.asList(new String[] { "kept" }), Arrays.asList(recs[1].getPropertyNames()));
		// A removed property reads back as "" rather than null.
		assertEquals("", recs[1].getProperty("gone"));
		assertNull(reloaded.getUserRecord(store, "c"));
		// New IDs continue above those already recorded in the log.
		assertTrue(reloaded.addUserRecord(store, "c").getID() > b.getID());
	}

	@Test
	public void unchangedValueIsNotLogged()
	{
		UserRecord rec = RecordManager.getInstance().addUserRecord("store" + System.nanoTime(), "k");
		rec.setProperty("p", "v");
		// The length is taken after the first write; rewriting the same value and removing an
		// absent property must leave it unchanged.
		long length = RecordManager.getInstance().logFile.length();
		rec.setProperty("p", "v");
		rec.setProperty("missing", null);
		assertEquals(length, RecordManager.getInstance().logFile.length());
	}

	@Test
	public void byStoreKeyOrdersStoreThenKeyWithNulls()
	{
		// Expected order: the null store first, then store "a" with a null key before key "b",
		// then store "b", and the null element last.
		UserRecord[] recs = new UserRecord[] { record("b", "a"), null, record("a", "b"), record("a", null), record(null, "z") };
		Arrays.sort(recs, UserRecord.BY_STORE_KEY);
		assertNull(recs[0].store);
		assertEquals("a", recs[1].store);
		assertNull(recs[1].key);
		assertEquals("b", recs[2].key);
		assertEquals("b", recs[3].store);
		assertNull(recs[4]);
	}

	private static UserRecord record(String store, String key)
	{
		UserRecord rec = new UserRecord(0);
		rec.store = store;
		rec.key = key;
		return rec;
	}
}
