package app.magnifier;

import java.util.BitSet;
import java.util.LinkedList;

import app.graph.Edge;
import app.graph.TreeNode;

/**
 * Collects a selection by steps: the selected edges wait in the pending queue, the processed
 * nodes in the queue, and the processed nodes are visited by index.
 */
final class SelectionTracker {
  final LinkedList pending = new LinkedList();
  final LinkedList queue = new LinkedList();
  final BitSet visited = new BitSet();

  void select(Edge edge) {
    pending.add(edge);
  }

  void processNode(TreeNode node) {
    visited.set(node.index());
    queue.add(node);
  }
}
