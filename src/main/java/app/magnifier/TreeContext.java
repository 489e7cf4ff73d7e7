package app.magnifier;

import java.util.ArrayList;
import java.util.LinkedList;

import app.graph.TreeNode;
import ui.tree.GraphHierarchy;

/**
 * Rows of a tree emitted by steps: the open rows and cursors, and the emitted nodes that wait in
 * the pending queue.
 */
final class TreeContext {
  final GraphHierarchy model;
  final ArrayList rows = new ArrayList();
  final LinkedList pending = new LinkedList();
  private final TreeNode root;

  TreeContext(GraphHierarchy model, TreeNode root) {
    this.model = model;
    this.root = root;
  }

  static TreeNode rootOf(TreeContext c) {
    return c.root;
  }
}
