package sage;

/**
 * The font a text component keeps.
 */
public class MetaFont
{
}
