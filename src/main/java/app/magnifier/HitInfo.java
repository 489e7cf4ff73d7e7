/*
 * Finds, for one point of a graph, the first node, port, node label, edge, bend and edge label
 * whose contains test accepts it. The constructor walks all nodes once and then all edges once,
 * filling each field on its first match, and the getters only read the results.
 */
package app.magnifier;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;

/**
 * What lies at a point of a graph: the first node, port, bend, edge, node label and edge label
 * that contain it.
 */
public class HitInfo {
  /**
   * Each field stays null when no item of its kind contains the point; a later match never
   * replaces an earlier one.
   */
  private TreeNode node;
  private Port port;
  private Bend bend;
  private Edge edge;
  private NodeLabel nodeLabel;
  private EdgeLabel edgeLabel;

  public HitInfo(GraphSelectionModel graph, double x, double y) {
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      Flags f = graph.getRealizer(it.current());
      if (node == null && f.contains(x, y)) node = it.current();
      // Ports and labels are tested on every node, not only on a hit node, so a port or label can
      // belong to a node that does not contain the point.
      for (int i = 0; i < f.getPortCount(); i++) {
        if (port == null && f.getPort(i).contains(x, y)) port = f.getPort(i);
      }
      for (int i = 0; i < f.getItemCount(); i++) {
        if (nodeLabel == null && f.getItem(i).contains(x, y)) nodeLabel = f.getItem(i);
      }
    }
    for (EdgeCollection ec = graph.edges(); ec.ok(); ec.next()) {
      EdgeRealizer r = graph.getRealizer(ec.current());
      if (edge == null && r.contains(x, y)) edge = ec.current();
      // Bends and labels are likewise tested on every edge, independent of whether the edge itself
      // matched.
      for (int i = 0; i < r.bendCount(); i++) {
        if (bend == null && r.getBend(i).contains(x, y)) bend = r.getBend(i);
      }
      for (int i = 0; i < r.labelCount(); i++) {
        if (edgeLabel == null && r.getLabel(i).contains(x, y)) edgeLabel = r.getLabel(i);
      }
    }
  }

  public TreeNode getNode() { return node; }
  public Port getPort() { return port; }
  public Bend getBend() { return bend; }
  public Edge getEdge() { return edge; }
  public NodeLabel getNodeLabel() { return nodeLabel; }
  public EdgeLabel getEdgeLabel() { return edgeLabel; }
}
