package app.magnifier;

import java.util.Iterator;

import app.graph.TreeNode;

/**
 * Processes the children of a node that are not yet visited, pausing while work is pending.
 */
final class InitAction implements Stepper {
  private final ActionBatch batch;
  private final Iterator children;

  InitAction(ActionBatch batch, TreeNode node) {
    this.batch = batch;
    this.children = batch.hierarchy.childIterator(node);
  }

  /** True once every child is taken. */
  public boolean advance() {
    while (children.hasNext() && batch.pending.isEmpty()) {
      TreeNode n = (TreeNode) children.next();
      if (batch.visited.get(n.index())) continue;
      batch.visited.set(n.index());
      batch.process(n);
    }
    return !children.hasNext();
  }
}
