package sage;

import java.util.ArrayList;
import java.util.List;

/**
 * The year, studio and people of a media file.
 */
public class MediaDetails
{
	private String year;
	private String studio;
	/**
	 * roles and people are parallel lists: entry i of each comes from the same addPerson call.
	 */
	private List roles = new ArrayList();
	private List people = new ArrayList();

	public MediaDetails(String year, String studio)
	{
		this.year = year;
		this.studio = studio;
	}

	public void addPerson(int role, String name)
	{
		roles.add(new Integer(role));
		people.add(name);
	}

	/**
	 * The names with any of the given roles, in the order they were added.
	 */
	public String[] getPeople(int[] wantedRoles)
	{
		List found = new ArrayList();
		for (int i = 0; i < people.size(); i++)
		{
			int role = ((Integer) roles.get(i)).intValue();
			for (int j = 0; j < wantedRoles.length; j++)
			{
				// The break adds each person once, even when wantedRoles lists that role twice.
				if (wantedRoles[j] == role)
				{
					found.add(people.get(i));
					break;
				}
			}
		}
		return (String[]) found.toArray(ArrayConstants.EMPTY_STRING_ARRAY);
	}

	public String getStudio()
	{
		return studio;
	}

	public String getYear()
	{
		return year;
	}
}
