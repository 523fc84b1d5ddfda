/*
 * Base of stored records, keeping an int id. The stream constructor reads the id as one int, the
 * same form writeTo writes, so a subclass's own data follows it in the stream.
 */
package sage;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

/**
 * The id that every stored record has.
 */
public abstract class BaseRecord
{
	protected int id;

	public BaseRecord(int id)
	{
		this.id = id;
	}

	BaseRecord(DataInput di, byte version, Map linkMap) throws IOException
	{
		id = di.readInt();
	}

	void writeTo(DataOutput dout) throws IOException
	{
		dout.writeInt(id);
	}

	void copyFrom(BaseRecord br)
	{
		id = br.id;
	}

	public int getID()
	{
		return id;
	}
}
