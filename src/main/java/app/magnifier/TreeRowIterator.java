/*
 * Walks the model's nodes from the context root, appending a row per node to the shared
 * context.rows list, plus a group cursor after each group node. Entries whose advance finishes at
 * once are removed again, so only unfinished ones stay listed. Queued pending work stops the walk,
 * and a later advance call resumes from the same iterator.
 */
package app.magnifier;

import app.graph.TreeNode;

import java.util.Iterator;

final class TreeRowIterator
implements Stepper
{

    private final Iterator nodes;
    private final TreeContext context;

    TreeRowIterator(TreeContext context)
    {
        this.context = context;
        nodes = context.model.nodeIterator(TreeContext.rootOf(context));
    }

    //  Emits rows until the nodes run out or work is pending; true once all
    //  nodes are emitted and the last group seen left no open cursor.
    public boolean advance()
    {
        // With the flag set, the first pass returns true only if pending work exists, emitting
        // nothing.
        boolean shortCircuit = Flags.shortCircuit;
        boolean groupEmitted = false;
        while( nodes.hasNext() )
        {
            boolean idle = context.pending.isEmpty();
            if( shortCircuit )
            {
                return !idle && !groupEmitted;
            }
            if( !idle )
            {
                break;
            }

            TreeNode node = (TreeNode)nodes.next();
            RowNode row = new RowNode(context, node);
            // Index is taken before add, so it addresses the new entry.
            int rowIndex = context.rows.size();
            context.rows.add(row);

            if( context.model.isGroupNode(node) )
            {
                GroupCursor cursor = new GroupCursor(context, node);
                int cursorIndex = context.rows.size();
                context.rows.add(cursor);

                groupEmitted = true;
                if( cursor.advance() )
                {
                    // The cursor sits after its row, so removing it first keeps rowIndex valid.
                    context.rows.remove(cursorIndex);
                    groupEmitted = false;
                }
            }

            // Once a cursor stays open, this and later rows skip advance and remain listed.
            if( groupEmitted || !row.advance() )
            {
                continue;
            }

            context.rows.remove(rowIndex);
        }

        return !nodes.hasNext() && !groupEmitted;
    }

}
