package app.magnifier;

import java.util.ArrayList;
import java.util.LinkedList;

import app.graph.TreeNode;

/**
 * Rows of a tree emitted by steps: the open rows and cursors, and the emitted nodes that wait in
 * the pending queue.
 */
final class TreeContext {
  final EdgeTree model;
  final ArrayList rows = new ArrayList();
  final LinkedList pending = new LinkedList();
  private final TreeNode root;

  TreeContext(EdgeTree model, TreeNode root) {
    this.model = model;
    this.root = root;
  }

  static TreeNode rootOf(TreeContext c) {
    return c.root;
  }
}
