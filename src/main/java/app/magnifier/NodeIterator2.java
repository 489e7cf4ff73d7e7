/*
 * Walks the children of the batch root, marking each one visited and processing it, and pauses
 * whenever the batch has pending work. A group node spawns an InitAction, which stays in the
 * batch's action list only if its first advance does not finish.
 */
package app.magnifier;

import java.util.Iterator;

import app.graph.TreeNode;

final class NodeIterator2 implements RowCursor {
   private final Iterator iterator;
   private final ActionBatch batch;
   NodeIterator2(ActionBatch b) {
      this.batch = b;
      this.iterator = b.hierarchy.childIterator(ActionBatch.getRoot(b));
   }

   public boolean advance() {
      boolean flag = Flags.enabled;
      boolean fix = false;

      // stops as soon as work is pending or the nodes run out
      while(this.iterator.hasNext()) {
         boolean empty = this.batch.pending.isEmpty();
         if (flag) return !empty && !fix;
         if (!empty) break;

         TreeNode n = (TreeNode)this.iterator.next();
         this.batch.visited.set(n.index());
         this.batch.process(n);
         if (this.batch.hierarchy.isGroupNode(n)) {
            InitAction a = new InitAction(this.batch, n);
            int idx = this.batch.actions.size();
            this.batch.actions.add(a);
            // While a group's InitAction is unfinished, fix makes the result report not done even
            // if no nodes remain.
            fix = true;
            if (a.advance()) {
               this.batch.actions.remove(idx);
               fix = false;
            }
         }
      }

      return !this.iterator.hasNext() && !fix;
   }
}
