package ui.tree;

import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.magnifier.GraphSelectionEvent;
import app.view.GraphSelectionListener;
import app.magnifier.GraphSelectionModel;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.tree.TreePath;

/**
 * Helper class to synchronize the selection state of the
 * graph and the Swing selection model.
 */
class SelectionSynchronizer
    implements
    GraphSelectionListener,
    GraphListener
{
    /** Levels of nested graph changes. */
    int             batchDepth;
    
    /**
     * Nodes that have to be added to the Swing selection
     * path after the diagrams event cycle. One could
     * simply add them directly when the selection event
     * occurs, but this can get incredibly slow...
     */
    Collection      addedPaths;
        
    /**
     * Nodes that have to be removed from the Swing selection
     * path after the diagrams event cycle. One could
     * simply remove them directly when the selection event
     * occurs, but this can get incredibly slow...
     */
    Collection      removedPaths;
        
    /**
     * Constructor.
     * @param owner A Swing tree selection model.
     */
    private SelectionSynchronizer(
            final GraphTreeSelectionModel owner)
    {
        super();
        
        this.owner      = owner;
        // No batch is open at construction, so selection changes apply to the Swing model
        // immediately.
        this.batchDepth = 0;
        this.addedPaths     = new HashSet();
        this.removedPaths   = new HashSet();
    }
    
    /**
     * Update the Swing selection models.
     * @param event Selection event.
     */
    public void onGraph2DSelectionEvent(GraphSelectionEvent event) {
        // Selection events for subjects other than tree nodes are ignored.
        if (event.getSubject() instanceof app.graph.TreeNode) {
            app.graph.TreeNode node = (app.graph.TreeNode)event.getSubject();
            // Unlike the tree model events, this path ends at the node itself: the parent's path
            // with the node appended.
            TreePath path = new TreePath(this.owner.hierarchy.getPath(node)).
                pathByAddingChild(node);
            if (event.getGraph().isSelected(node)) {
                if (this.batchDepth > 0) {
                    // Each path is added to one set and removed from the other, so within a batch
                    // the last selection state of a node wins. The sets also absorb repeated
                    // toggles.
                    this.addedPaths         .add(path);
                    this.removedPaths   .remove(path);
                } else {
                    this.owner.addSelectionPath(path);
                }
            } else if (this.batchDepth > 0) {
                this.removedPaths         .add(path);
                this.addedPaths     .remove(path);
            } else {
                this.owner.removeSelectionPath(path);
            }
        }
    }
    
    /**
     * Tracks batches of graph changes and reflects the selection
     * state of reinserted nodes in the Swing model.
     *
     * @param event Graph event.
     */
    public void onGraphEvent(GraphEvent event) {
        
        /*
         * Keep track of how many batched changes have occured to the graph.
         */
        if (event.getType() == GraphEvent.PRE_EVENT) {
            // Type 12 opens a batch of graph changes and type 13 closes one. Only the outermost
            // close applies the collected paths.
            this.batchDepth++;
        }
        
        /*
         * Keep track of how many batched changes have occured to the graph.
         */
        if (event.getType() == GraphEvent.POST_EVENT) {
            this.batchDepth--;
            
            /*
             * Update the Swing selection all at once.
             */
            if (this.batchDepth == 0) {
                // Paths are filtered by the owner before they are applied, so not every collected
                // path necessarily reaches the selection.
                this.owner.filterPaths(this.addedPaths);
                if (!this.addedPaths.isEmpty()) {
                    this.owner.addSelectionPaths((TreePath[])this.addedPaths.
                        toArray(new TreePath[this.addedPaths.size()]));
                    this.addedPaths.clear();
                }
                
                /*
                 * Update the Swing selection all at once.
                 */
                this.owner.filterPaths(this.removedPaths);
                if (this.removedPaths.isEmpty()) {
                    // Returning here skips nothing, because a type 13 event never matches the type
                    // 6 check below.
                    return;
                }
                this.owner.removeSelectionPaths((TreePath[])this.removedPaths.
                    toArray(new TreePath[this.removedPaths.size()]));
                this.removedPaths.clear();
            }
        }
        
        /*
         * Reflect the selection state of the node in the Swing model.
         */
        if (event.getType() == GraphEvent.NODE_REINSERTED) {
            
            // A type 6 event must carry a tree node as data. Its group must be a
            // GraphSelectionModel, or the casts fail.
            app.graph.TreeNode              treeNode    = (app.graph.TreeNode)event.getData();
            GraphSelectionModel             model       = (GraphSelectionModel)treeNode.getGroup();
            TreePath                        path        = new TreePath(this.owner.hierarchy.
                getPath(treeNode)).pathByAddingChild(treeNode);
            
            /*
             * Check whether we must add or remove the node from the
             * Swing selection model.
             */
            if (model.isSelected(treeNode)) {
                if (this.batchDepth > 0) {
                    this.addedPaths         .add(path);
                    this.removedPaths   .remove(path);
                } else {
                    this.owner.addSelectionPath(path);
                }
            } else if (this.batchDepth > 0) {
                this.removedPaths         .add(path);
                this.addedPaths     .remove(path);
            } else {
                this.owner.removeSelectionPath(path);
            }
        }
    }

    /**
     * Package-level entry to the private constructor.
     * @param owner A Swing tree selection model.
     * @param tag Unused marker argument.
     */
    SelectionSynchronizer(GraphTreeSelectionModel owner, SelectionModelAccess tag) {
        // The tag is never read; only the owner is passed on.
        this(owner);
    }
    
    /** Swing tree selection model kept in sync by this listener. */
    private final GraphTreeSelectionModel owner;
}
