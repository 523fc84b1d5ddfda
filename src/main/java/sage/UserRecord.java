package sage;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import sage.media.format.PropertyEscaper;
import sage.media.format.PropertyUnescaper;

/**
 * Instances of the class represent the records for the user data store.
 */
public final class UserRecord extends BaseRecord
{
	/**
	 * The store identifier of this UserRecord
	 */
	String store;

	/**
	 * The key identifier of this UserRecord within the store.
	 */
	String key;

	/**
	 * The property data of this UserRecord.
	 */
	Properties props;

	/**
	 * A Comparator implementation that can be used to sort
	 * the records by store, then key.
	 */
	public static final Comparator BY_STORE_KEY = new Comparator()
	{
		// Null records sort last, while a null store or key sorts before any non-null one.
		public int compare(Object a, Object b)
		{
			if (a == b) return 0;
			if (a == null) return 1;
			if (b == null) return -1;
			UserRecord a1 = (UserRecord) a;
			UserRecord b1 = (UserRecord) b;
			if(a1.store == null) return (b1.store == null ? 0 : -1);
			if(b1.store == null) return 1;
			int comp = a1.store.compareTo(b1.store);
			if(comp != 0) return comp;
			if(a1.key == null) return (b1.key == null ? 0 : -1);
			if(b1.key == null) return 1;
			return a1.key.compareTo(b1.key);
		}
	};

	/**
	 * Creates a new instance of UserRecord
	 */
	UserRecord(int id)
	{
		super(id);
	}

	/**
	 * Loads the record from a DataInput.
	 */
	UserRecord(DataInput di, byte version, Map linkMap) throws IOException
	{
		super(di, version, linkMap);
		// The store name is interned so equal names share one String instance; the key is not.
		store = di.readUTF().intern();
		key = di.readUTF();
		// All properties travel as one writeUTF string, so the escaped form must stay under its
		// 65535-byte limit.
		parseProperties(di.readUTF());
	}

	/**
	 * Writes the record to a DataOutput.
	 */
	void writeTo(DataOutput dout) throws IOException
	{
		super.writeTo(dout);
		dout.writeUTF(store);
		dout.writeUTF(key);
		// A null property map is written as an empty string and reads back as null.
		if (props == null)
		{
			dout.writeUTF("");
		}
		else
		{
			StringBuffer sb = new StringBuffer();
			for (Iterator walker = props.entrySet().iterator(); walker.hasNext(); )
			{
				Map.Entry ent = (Map.Entry) walker.next();
				sb.append(PropertyEscaper.escape(ent.getKey().toString()));
				sb.append('=');
				sb.append(PropertyEscaper.escape(ent.getValue().toString()));
				sb.append(';');
			}
			dout.writeUTF(sb.toString());
		}
	}

	/**
	 * Parses escaped key=value; pairs, skipping the character after each backslash so escaped
	 * separators do not split. "a=1;b=2;" gives {a=1, b=2}, and text after the last ';' is
	 * dropped.
	 */
	private void parseProperties(String s)
	{

		if (s != null && s.length() > 0)
		{
			if (props == null)
				props = new Properties();
			else
				props.clear();
			int lastName = 0;
			int lastVal = -1;
			for (int i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if (c == '\\')
					i++;
				else if (c == '=')
					lastVal = i + 1;
				else if (c == ';')
				{
					if (lastVal == -1)
						continue;
					String key = s.substring(lastName, lastVal - 1);
					String val = s.substring(lastVal, i);
					key = PropertyUnescaper.unescape(key);
					val = PropertyUnescaper.unescape(val);
					lastName = i + 1;
					lastVal = -1;
					props.setProperty(key, val);
				}
			}
		}
		else if (props != null)
			props.clear();
	}

	/**
	 * Retrieves the store identifier of this record.
	 * 
	 * @return The store identifier of this record.
	 */
	public String getStore()
	{
		return store;
	}

	/**
	 * Retrieves the key identifier of this record.
	 * 
	 * @return The key identifier of this record.
	 */
	public String getKey()
	{
		return key;
	}

	void copyFrom(BaseRecord br)
	{
		UserRecord urec = (UserRecord)br;
		store = urec.store;
		key = urec.key;
		// The clone keeps the copy from sharing a map with the source.
		if (urec.props != null)
			props = (Properties) urec.props.clone();
		else
			props = null;
		super.copyFrom(br);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("UserRecord[");
		sb.append("store=");
		sb.append(store);
		sb.append(", key=");
		sb.append(key);
		sb.append(", props=");
		sb.append(props == null ? "" : props.toString());
		sb.append(']');
		return sb.toString();
	}

	/**
	 * Absent properties and a null map both yield an empty string.
	 */
	public String getProperty(String prop)
	{
		if (props == null)
			return "";
		String val = props.getProperty(prop);
		return val == null ? "" : val;
	}
	/**
	 * Unchanged values and removals of missing keys return early, so only real changes are logged
	 * with code 25.
	 */
	public synchronized void setProperty(String prop, String val)
	{
		if (val == null && (props == null || !props.containsKey(prop)))
			return;
		else if (val != null && props != null && val.equals(props.getProperty(prop)))
			return;
		if (val == null)
			props.remove(prop);
		else
		{
			if (props == null)
				props = new Properties();
			props.setProperty(prop, val);
		}
		RecordManager.getInstance().logRecordChange(this, (byte) 25);
	}
	public String[] getPropertyNames()
	{
		// An empty array is returned when no properties exist.
		return props == null ? ArrayConstants.EMPTY_STRING_ARRAY :
			(String[]) props.keySet().toArray(ArrayConstants.EMPTY_STRING_ARRAY);
	}
}
