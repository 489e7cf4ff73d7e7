package app.magnifier;

import app.graph.TreeNode;

/**
 * The row of one node: emitted once no work is pending.
 */
final class RowNode implements Stepper {
  private final TreeContext context;
  private final TreeNode node;

  RowNode(TreeContext context, TreeNode node) {
    this.context = context;
    this.node = node;
  }

  public boolean advance() {
    if (!context.pending.isEmpty()) return false;
    context.pending.add(node);
    return true;
  }
}
