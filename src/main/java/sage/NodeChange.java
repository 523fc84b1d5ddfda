/*
 * A class with no fields or methods.
 */
package sage;

public class NodeChange
{
}
