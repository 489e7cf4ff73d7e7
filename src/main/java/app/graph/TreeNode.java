package app.graph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of a {@link TreeNodeGroup}: knows its group, its position and its adjacent edges.
 */
public class TreeNode {
  TreeNodeGroup group;
  int index;
  final List inEdges = new ArrayList();
  final List outEdges = new ArrayList();

  protected TreeNode(TreeNodeGroup group) {
    this.group = group;
  }

  /** Position of this node in its group's node order. */
  public int index() {
    return index;
  }

  /** The group this node belongs to, or last belonged to when removed. */
  public TreeNodeGroup getGroup() {
    return group;
  }

  /** All adjacent edges: outgoing first, then incoming; a self-loop appears once. */
  public EdgeCollection edges() {
    List all = new ArrayList(outEdges);
    for (Iterator it = inEdges.iterator(); it.hasNext();) {
      Object e = it.next();
      if (!all.contains(e)) all.add(e);
    }
    return new EdgeCollection(all);
  }

  /** The first incoming edge; the rest follow through {@link Edge#nextEdge()}. */
  public Edge firstEdge() {
    return inEdges.isEmpty() ? null : (Edge) inEdges.get(0);
  }

  /** The first outgoing edge; the rest follow through {@link Edge#previousEdge()}. */
  public Edge lastEdge() {
    return outEdges.isEmpty() ? null : (Edge) outEdges.get(0);
  }
}
