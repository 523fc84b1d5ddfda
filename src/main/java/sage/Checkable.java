package sage;

/**
 * Marks the classes that hold a check.
 */
interface Checkable
{
}
