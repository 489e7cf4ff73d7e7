package app.magnifier;

import java.util.BitSet;
import java.util.LinkedList;

import app.graph.Edge;
import app.graph.TreeNode;

/**
 * A walk over edges from a root: the handled edges wait in the pending queue, and the mapped
 * nodes they reach are visited by index.
 */
final class Context {
  final GraphMaps graph;
  final LinkedList pending = new LinkedList();
  final BitSet visited = new BitSet();
  private final TreeNode root;

  Context(GraphMaps graph, TreeNode root) {
    this.graph = graph;
    this.root = root;
  }

  static TreeNode getRoot(Context c) {
    return c.root;
  }

  /** Marks the edge's mapped target visited and queues the edge. */
  void handle(Edge edge) {
    visited.set(graph.node(edge.target()).index());
    pending.add(edge);
  }
}
