package app.magnifier;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedList;

import app.graph.TreeNode;
import ui.tree.GraphHierarchy;

/**
 * Work on a hierarchy done by steps: the actions still to run, the processed nodes that wait in
 * the pending queue, and the visited nodes by index.
 */
final class ActionBatch {
  final GraphHierarchy hierarchy;
  final ArrayList actions = new ArrayList();
  final LinkedList pending = new LinkedList();
  final BitSet visited = new BitSet();
  private final TreeNode root;
  private final TreeNode context;

  /**
   * @param root    the node whose children are walked first.
   * @param context the node whose children not yet visited are walked after them.
   */
  ActionBatch(GraphHierarchy hierarchy, TreeNode root, TreeNode context) {
    this.hierarchy = hierarchy;
    this.root = root;
    this.context = context;
  }

  static TreeNode getRoot(ActionBatch b) {
    return b.root;
  }

  static TreeNode getContext(ActionBatch b) {
    return b.context;
  }

  /** Queues the node as processed. */
  void process(TreeNode node) {
    pending.add(node);
  }
}
