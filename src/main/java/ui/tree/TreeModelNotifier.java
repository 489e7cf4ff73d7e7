package ui.tree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Helper class to notify TreeModelListeners.
 */
class TreeModelNotifier
    implements
    GraphEventListener
{
    /** List containing all changes that should be reported once the current batch is finished. */
    private List                pendingEvents;
        
    /**
     * Nesting depth of start/end change brackets. While it is not 0,
     * generated events are queued and reported once it drops back to 0.
     */
    private int                 batchDepth;
    
    /**
     * Constructor.
     * @param owner A Swing TreeModel
     */
    private TreeModelNotifier(final GraphTreeModel owner) {
        super();
        this.owner = owner;
        
        // batchDepth starts at 0, so events fire immediately until a type 10 event opens a batch.
        this.pendingEvents  = new ArrayList();
    }

    /**
     * Package-level entry to the private constructor.
     * @param owner A Swing TreeModel
     * @param tag Unused marker argument.
     */
    TreeModelNotifier(final GraphTreeModel owner, TreeModelAccess tag) {
        // The tag is never read; only the owner is passed on.
        this(owner);
    }

    /**
     * After the tree was modified, register and/or fire appropriate Swing
     * node events.
     * @param event Change event.
     */
    public void handleChange(TreeChangeEvent event) {
        app.graph.TreeNode          modifiedNode;
        int[]                       indices;
        Object[]                    childNodes;
        TreeModelEvent              modelEvent;
        TreeModelEvent              subModelEvent;
        Object[]                    parentPath;
        app.graph.NodeIterator      nodes;
                    
        // Inside a batch (batchDepth != 0), every branch queues its events instead of firing them.
        // Type 11 flushes the queue once the depth is back to 0.
        switch (event.getType()) {
        case 3:
        case 8:
            /*
             * Nodes moved to another parent: report them as removed from
             * the old parent and inserted below the new one.
             */
            app.graph.NodeContainer container = (app.graph.NodeContainer)event.getSubject();
            // First pass: each node of the container is reported as removed from the old parent's
            // path.
            parentPath      = owner.hierarchy.resolvePath(event.getOldParent(), true);
            nodes           = container.nodes();
        
            while (nodes.hasCurrent()) {
                app.graph.TreeNode node = nodes.current();
                
                // The node is detached before indexForRemoval is asked for its index. The reinsert
                // branch below uses the same order.
                owner.detachNode(node);
            
                indices         = new int[1];
                indices[0]      = GraphTreeModel.indexForRemoval(owner, node);
                childNodes      = new Object[1]; 
                childNodes[0]   = node;
                subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
                if (batchDepth != 0) {
                    this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 0));
                } else {
                    fireNodesRemoved(subModelEvent);
                }
                nodes.advance();
            }
            // Second pass walks the container again from its first node and reports each node as
            // inserted under the path of the container's owner.
            parentPath      = owner.hierarchy.getPath(container.getOwner());
            nodes           = container.nodes();
            
            while (nodes.hasCurrent()) {
                app.graph.TreeNode node = nodes.current();
                indices         = new int[1];
                indices[0]      = GraphTreeModel.indexForInsertion(owner, node);
                childNodes      = new Object[1]; 
                childNodes[0]   = node;
                subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
                if (batchDepth != 0) {
                    this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 1));
                } else {
                    fireNodesInserted(subModelEvent);
                    // When firing immediately, finishUpdate runs after every single insertion, not
                    // once per move.
                    owner.finishUpdate();
                }
                // A moved group node brings its whole subtree along, so every descendant is
                // reported as inserted too.
                if (owner.hierarchy.isGroupNode(node)) {
                    queueSubtreeEvents(node);
                }
                nodes.advance();
            }
            break;
            
        case 10:
            /* Start of a batch of changes. */
            batchDepth++;
          break;
          
        case 11:
            /* End of a batch of changes. */
            batchDepth--;
            
            // Only the outermost end of a batch flushes the queue. Nested ends just decrement the
            // depth.
            if (batchDepth == 0) {
                // prepareUpdate is paired with the finishUpdate after the queue is cleared, and
                // runs even when nothing was queued.
                owner.prepareUpdate();
                // Zero or one queued event is replayed as is. Two or more are collapsed into a
                // single structureChanged event. Above 500 the whole tree is reported from the
                // root without looking for a common parent.
                if (this.pendingEvents.size() > 1) {
                    if (this.pendingEvents.size() > 500) {
                        TreeModelEvent treeEvent = new TreeModelEvent(this,
                            new Object[] {owner.getRoot()});
                        fireStructureChanged(treeEvent);
                    } else {
                        app.graph.TreeNodeGroup nodeGroup = null;
                        for (int i = 0, n = this.pendingEvents.size(); i < n; i++) {
                        	QueuedChange candidateChange = (QueuedChange)this.pendingEvents.get(i);
                            
                            /*
                             * We're looking for the smallest common subset of
                             * changed nodes in order to minimize Swing's work
                             * to update it's view. If there is a common
                             * parent, we only fire one structureChanged()
                             * event for that parent. If not, we look further
                             * up the tree and might even fire events for the
                             * root of the tree.
                             */
                            Object node = candidateChange.event.getTreePath().getLastPathComponent();
                            // Events carry the parent's path, so the last path component is the
                            // parent of the changed node, and its inner group holds the node.
                            if (node instanceof app.graph.TreeNode) {
                                /*
                                 * Narrow the group down to the common parent
                                 * of all changed nodes.
                                 */
                                app.graph.TreeNodeGroup parentsGroup = owner.hierarchy.getInnerGroup((app.graph.TreeNode)node);
                                // A parent without a group cannot be narrowed down, so its changes
                                // are covered from the root group. The first event seeds the group.
                                if (parentsGroup == null) {
                                    parentsGroup = owner.hierarchy.getRootGroup();
                                }
                                if (nodeGroup == null) {
                                    nodeGroup = parentsGroup;
                                } else {
                                    nodeGroup = owner.hierarchy.commonParent(nodeGroup, parentsGroup);
                                }
                            } else {
                                /*
                                 * This is not a tree node, so fall back to
                                 * the root group.
                                 */
                                nodeGroup = owner.hierarchy.getRootGroup();
                                // Nothing is narrower than the root group, so the remaining events
                                // need not be examined.
                                break;
                            }
                        }
                        
                        // Every examined event sets nodeGroup, so the root fallback below is not
                        // reached with queued events.
                        if (nodeGroup != null) {
                            parentPath = owner.hierarchy.getPath(nodeGroup);
                            TreePath treePath = new TreePath(parentPath);
                            subModelEvent   = new TreeModelEvent(this, treePath);
                            fireStructureChanged(subModelEvent);
                        } else {
                        	
                            /*
                             * If there isn't a common parent, we replace all
                             * children below the root.
                             */
                            subModelEvent   = new TreeModelEvent(this,
                                new Object[] {owner.getRoot()});
                            fireStructureChanged(subModelEvent);
                        }
                    }
                } else {
                    // With at most one queued change the original event type is kept, instead of a
                    // coarser structure change.
                    for (int i = 0, n = this.pendingEvents.size(); i < n; i++) {
                        QueuedChange change  = (QueuedChange)this.pendingEvents.get(i);
                        change.fire(owner.listeners);
                    }
                }
                // The queue is emptied on every flush, so a later batch starts with no leftovers.
                this.pendingEvents.clear();
                owner.finishUpdate();
            }
          break;
            
        case 0:
            /* Node inserted. */
            modifiedNode    = (app.graph.TreeNode)event.getSubject();
            parentPath      = owner.hierarchy.getPath(modifiedNode);
            indices         = new int[1];
            childNodes      = new Object[1]; 
            indices[0]      = GraphTreeModel.indexForInsertion(owner, modifiedNode);
            childNodes[0]   = modifiedNode;
            subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
            if (batchDepth != 0) {
                this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 1));
            } else {
                fireNodesInserted(subModelEvent);
            }
          break;
            
        case 1:
            /* Node removed. */
            modifiedNode    = (app.graph.TreeNode)event.getSubject();
            parentPath      = owner.hierarchy.getPath(modifiedNode);
            indices         = new int[1];
            childNodes      = new Object[1]; 
            childNodes[0]   = modifiedNode;
            indices[0]      = GraphTreeModel.indexForRemoval(owner, modifiedNode);

            // The removed node is evicted from the owner's node cache before its removal is
            // reported.
            owner.cachedNodes.remove(modifiedNode);
            subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
            if (batchDepth != 0) {
                this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 0));
            } else {
                fireNodesRemoved(subModelEvent);
            }
          break;
            
        case 4:
            /* Only handled when changed nodes are reinserted. */
            if (!GraphTreeModel.reinsertsChangedNodes(owner)) {
                break;
            }
            // falls through
        case 2:
            /* Node changed. */
            modifiedNode    = (app.graph.TreeNode)event.getSubject();
            parentPath      = owner.hierarchy.getPath(modifiedNode);
            indices         = new int[1];
            childNodes      = new Object[1]; 
            // Without reinsertion, a plain nodesChanged event is sent at the node's current index.
            if (!GraphTreeModel.reinsertsChangedNodes(owner)) {
                indices[0]      = GraphTreeModel.indexOfNode(owner, modifiedNode);
                childNodes[0]   = modifiedNode;
                subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
                if (batchDepth != 0) {
                    this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 2));
                } else {
                    fireNodesChanged(subModelEvent);
                }
                break;
            }

            /*
             * The node is reported as removed and then inserted again.
             */
            owner.detachNode(modifiedNode);
            // Reinsertion reports a removal and then an insertion under the same parent path. The
            // two indices may differ if the node's position changes.
            indices[0]      = GraphTreeModel.indexForRemoval(owner, modifiedNode);
            childNodes[0]   = modifiedNode;
            subModelEvent   = new TreeModelEvent(this, parentPath, indices, childNodes);
            if (batchDepth != 0) {
                this.pendingEvents.add(new QueuedChange(subModelEvent, (byte) 0));
            } else {
                fireNodesRemoved(subModelEvent);
            }
            indices         = new int[1];
            childNodes      = new Object[1]; 
            indices[0]      = GraphTreeModel.indexForInsertion(owner, modifiedNode);
            childNodes[0]   = modifiedNode;
            modelEvent      = new TreeModelEvent(this, parentPath, indices, childNodes);
            if (batchDepth != 0) {
                this.pendingEvents.add(new QueuedChange(modelEvent, (byte) 1));
            } else {
                fireNodesInserted(modelEvent);
                // As in the move branch, finishUpdate follows each immediately fired insertion.
                owner.finishUpdate();
            }
          break;
          
        }
    }
    
    /**
     * Report all children below a group node, recursively, as inserted.
     * @param modifiedNode The node that is the parent of the inserted
     *          subtree.
     */
    private void queueSubtreeEvents(app.graph.TreeNode modifiedNode) {
        // Recursion goes one level deeper per nested group. Indices come from indexOfNode, not
        // indexForInsertion.
        app.graph.TreeNodeGroup     group       = owner.hierarchy.getInnerGroup(modifiedNode);
        Object []                   parentPath  = owner.hierarchy.getPath(group);
        Object[]                    childNodes  = new Object[1]; 
        int[]                       indices     = new int[1];
        TreeModelEvent              modelEvent;
        app.graph.NodeIterator      nodes       = group.nodes();
        
        while (nodes.hasCurrent()) {
            app.graph.TreeNode node  = nodes.current();
            indices[0]      = GraphTreeModel.indexOfNode(owner, node);
            childNodes[0]   = node;
            modelEvent      = new TreeModelEvent(this, parentPath, indices, childNodes);
            // While a batch is open, the subtree's events are queued behind the parent's insertion
            // event, which keeps parents ahead of their children.
            if (batchDepth != 0) {
                this.pendingEvents.add(new QueuedChange(modelEvent, (byte) 1));
            } else {
                fireNodesInserted(modelEvent);
            }
            if (owner.hierarchy.isGroupNode(node)) {
                queueSubtreeEvents(node);
            }
            nodes.advance();
        }
    }
    
    /**
     * Inform all TreeModelListeners about inserted nodes. 
     * @param modelEvent Swing TreeModel event.
     */
    private void fireNodesInserted(TreeModelEvent modelEvent) {
        // Nothing is fired when the owner has no listener list or the list is empty. The other
        // fire methods follow the same rule.
        if (owner.listeners != null) {
            if (!owner.listeners.isEmpty()) {

                /*
                 * We do an array-based copy to support
                 * changes to listeners from within events.
                 */
                TreeModelListener[] l = new TreeModelListener[owner.listeners.size()];
                owner.listeners.toArray(l);
                for (int i = 0; i < l.length; i++) {
                    l[i].treeNodesInserted(modelEvent);
                }
            }
        }
    }
    
    /**
     * Inform all TreeModelListeners about modified nodes. 
     * @param modelEvent Swing TreeModel event.
     */
    private void fireNodesChanged(TreeModelEvent modelEvent) {
        if (owner.listeners != null) {
            if (!owner.listeners.isEmpty()) {

                /*
                 * We do an array-based copy to support
                 * changes to listeners from within events.
                 */
                TreeModelListener[] l = new TreeModelListener[owner.listeners.size()];
                owner.listeners.toArray(l);
                for (int i = 0; i < l.length; i++) {
                    l[i].treeNodesChanged(modelEvent);
                }
            }
        }
    }
    
    /**
     * Inform all TreeModelListeners about a changed structure. 
     * @param modelEvent Swing TreeModel event.
     */
    private void fireStructureChanged(TreeModelEvent modelEvent) {
        if (owner.listeners != null) {
            if (!owner.listeners.isEmpty()) {

                /*
                 * We do an array-based copy to support
                 * changes to listeners from within events.
                 */
                TreeModelListener[] l = new TreeModelListener[owner.listeners.size()];
                owner.listeners.toArray(l);
                for (int i = 0; i < l.length; i++) {
                    l[i].treeStructureChanged(modelEvent);
                }
            }
        }
    }
    
    /**
     * Inform all TreeModelListeners about removed nodes. 
     * @param modelEvent Swing TreeModel event.
     */
    private void fireNodesRemoved(TreeModelEvent modelEvent) {
        if (owner.listeners != null) {
            if (!owner.listeners.isEmpty()) {

                /*
                 * We do an array-based copy to support
                 * changes to listeners from within events.
                 */
                TreeModelListener[] l = new TreeModelListener[owner.listeners.size()];
                owner.listeners.toArray(l);
                for (int i = 0; i < l.length; i++) {
                    l[i].treeNodesRemoved(modelEvent);
                }
            }
        }
    }
    
    /** Swing TreeModel wrapped by this listener. */
    private final GraphTreeModel owner;
}
