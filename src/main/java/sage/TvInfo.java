/*
 * Holds a recording's channel, series name and air date as given. MediaItemNode reads them as the
 * Channel, Series and Date fields.
 */
package sage;

/**
 * What is known of a recorded TV show.
 */
public class TvInfo
{
	private Channel channel;
	private String seriesName;
	private String airDate;

	public TvInfo(Channel channel, String seriesName, String airDate)
	{
		this.channel = channel;
		this.seriesName = seriesName;
		this.airDate = airDate;
	}

	public Channel getChannel()
	{
		return channel;
	}

	public String getSeriesName()
	{
		return seriesName;
	}

	public String getAirDate()
	{
		return airDate;
	}
}
