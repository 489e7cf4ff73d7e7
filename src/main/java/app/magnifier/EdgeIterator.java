/*
 * Walks the edges of one tree node step by step, handing each eligible edge to the shared Context,
 * and pauses whenever the context's pending queue holds work. Without the flag, advance returns
 * true only once every edge has been consumed.
 */
package app.magnifier;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.TreeNode;

final class EdgeIterator implements RowCursor {
   private final Context context;
   private final TreeNode node;
   private final EdgeCollection edgeIterator;
   EdgeIterator(Context c, TreeNode key, TreeNode node) {
      this.context = c;
      this.node = key;
      this.edgeIterator = node.edges();
      this.edgeIterator.reset();
   }

   public boolean advance() {
      boolean flag = Flags.enabled;
      // handles edges until work is pending or the edges run out
      while(this.edgeIterator.hasCurrent()) {
         boolean empty = this.context.pending.isEmpty();
         if (flag) return !empty;
         if (!empty) break;

         Edge edge = this.edgeIterator.current();
         TreeNode child = this.context.graph.node(edge.target());
         // An edge is skipped if it is marked skipped, if its target was already visited (the root
         // is exempt from that check), or if it points back at the key node.
         boolean skip = edge.isSkipped() || child != Context.getRoot(this.context) && this.context.visited.get(child.index()) || child == this.node;
         if (!skip) {
            this.context.handle(edge);
         }

         this.edgeIterator.next();
      }

      return !this.edgeIterator.hasCurrent();
   }
}
