/*
 * Keeps user records in memory by id and persists them as an append-only log: a version byte once,
 * then for each change a code byte and the record's writeTo bytes. The single instance is created
 * on first use and replays the log in its constructor, where a later entry for a known id
 * overwrites that record. addUserRecord returns the existing record for the same store and key, or
 * makes and logs a new one. Lookups scan every record, and the public methods synchronize on the
 * instance.
 */
package sage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user record store: every change is appended to its log, which is read back on the next start.
 */
public final class RecordManager
{
	private static final byte VERSION = 1;
	private static final byte ADDED = 1;

	private static RecordManager instance;

	public static synchronized RecordManager getInstance()
	{
		// Created on the first call, which also replays the log found under sage.dir/data, or
		// under the working directory's data folder.
		if (instance == null)
			instance = new RecordManager(new File(Sage.getPath("data", "userrecords.log")));
		return instance;
	}

	final File logFile;

	// id -> UserRecord
	private Map records = new HashMap();

	/**
	 * The id the next new record gets. load raises it past every id it reads, so new ids stay
	 * above those already in the log.
	 */
	private int nextId = 1;

	RecordManager(File logFile)
	{
		this.logFile = logFile;
		if (logFile.isFile())
			load();
	}

	/**
	 * Reads the log entry by entry; a later entry for a known id is copied into that record.
	 */
	private void load()
	{
		DataInputStream in = null;
		try
		{
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(logFile)));
			// The version byte is read once at the head of the log and handed to every record read
			// after it.
			byte version = in.readByte();
			Map linkMap = new HashMap();
			while (true)
			{
				// The code is skipped: every entry is read the same way, whatever its code.
				in.readByte(); // the change code
				UserRecord rec = new UserRecord(in, version, linkMap);
				Integer id = new Integer(rec.getID());
				UserRecord known = (UserRecord) records.get(id);
				if (known == null)
					records.put(id, rec);
				else
					known.copyFrom(rec);
				// For example, ids 3 and 7 in the log leave nextId at 8.
				nextId = Math.max(nextId, rec.getID() + 1);
			}
		}
		catch (EOFException e)
		{
			// the end of the log
		}
		catch (IOException e)
		{
			// Any other read error ends the replay and keeps the records read so far.
			System.out.println("Error reading the record log " + logFile + ": " + e);
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e){}
			}
		}
	}

	public synchronized UserRecord addUserRecord(String store, String key)
	{
		// Asking again for the same store and key returns the first record, so no duplicate is
		// made or logged.
		UserRecord rec = getUserRecord(store, key);
		if (rec != null)
			return rec;
		rec = new UserRecord(nextId++);
		rec.store = store;
		rec.key = key;
		records.put(new Integer(rec.getID()), rec);
		// Logged right after the put, with the record as it stands now.
		logRecordChange(rec, ADDED);
		return rec;
	}

	public synchronized UserRecord getUserRecord(String store, String key)
	{
		for (Iterator walker = records.values().iterator(); walker.hasNext(); )
		{
			UserRecord rec = (UserRecord) walker.next();
			if (rec.store.equals(store) && rec.key.equals(key))
				return rec;
		}
		return null;
	}

	public synchronized UserRecord[] getUserRecords(String store)
	{
		List found = new ArrayList();
		for (Iterator walker = records.values().iterator(); walker.hasNext(); )
		{
			UserRecord rec = (UserRecord) walker.next();
			if (rec.store.equals(store))
				found.add(rec);
		}
		UserRecord[] rv = (UserRecord[]) found.toArray(new UserRecord[found.size()]);
		// Sorted with UserRecord.BY_STORE_KEY, so callers never see the HashMap's order.
		Arrays.sort(rv, UserRecord.BY_STORE_KEY);
		return rv;
	}

	/**
	 * Appends the code and the record as it stands to the log.
	 */
	public synchronized void logRecordChange(BaseRecord rec, byte code)
	{
		DataOutputStream out = null;
		try
		{
			// Creates the data folder when it is missing.
			logFile.getParentFile().mkdirs();
			// The length is taken before opening. A missing or empty log (length 0) gets the
			// version byte first, so only the first entry of a new log carries it.
			boolean newLog = logFile.length() == 0;
			// Opened in append mode, so the earlier entries stay.
			out = new DataOutputStream(new FileOutputStream(logFile, true));
			if (newLog)
				out.writeByte(VERSION);
			out.writeByte(code);
			rec.writeTo(out);
		}
		catch (IOException e)
		{
			System.out.println("Error writing the record log " + logFile + ": " + e);
		}
		finally
		{
			if (out != null)
			{
				try { out.close(); } catch (IOException e){}
			}
		}
	}
}
