/*
 * Callback interface that receives a NodeChange through visit.
 */
package sage;

public interface Visitor
{
    void visit(NodeChange nc);
}
