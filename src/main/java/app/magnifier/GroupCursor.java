package app.magnifier;

import java.util.Iterator;

import app.graph.TreeNode;

/**
 * Emits the children of a group node while no work is pending.
 */
final class GroupCursor implements RowCursor {
  private final TreeContext context;
  private final Iterator children;

  GroupCursor(TreeContext context, TreeNode group) {
    this.context = context;
    this.children = context.model.nodeIterator(group);
  }

  /** True once every child is emitted. */
  public boolean advance() {
    while (children.hasNext() && context.pending.isEmpty()) context.pending.add(children.next());
    return !children.hasNext();
  }
}
