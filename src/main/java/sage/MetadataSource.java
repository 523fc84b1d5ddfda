package sage;

/**
 * What the media groups read from a media file.
 */
public interface MetadataSource
{
	/**
	 * Either may return null; MediaItemNode.getField checks both.
	 */
	public MediaDetails getDetails();
	public TvInfo getMetadata();
}
