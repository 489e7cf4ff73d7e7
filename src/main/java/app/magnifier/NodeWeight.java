/*
 * Pairs a routing node with a cost and a penalty, and reports that node as its vertex.
 */
package app.magnifier;

final class NodeWeight implements Locatable {
    final RoutingNode node;
    final double cost;
    final double penalty;
    NodeWeight(RoutingNode node, double cost, double penalty) {
        this.node = node;
        this.cost = cost;
        this.penalty = penalty;
    }
    
    public Vertex getVertex() {
        return node;
    }
}
