package ui.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import app.graph.TreeNode;

/**
 * Swing TreeModel of a {@link GraphHierarchy}: the root is the root graph, the children of the
 * root and of each group node are the nodes of its graph, in graph order or sorted by a
 * Comparator. Child lists are cached once asked for and kept in step with the hierarchy's
 * changes, which a TreeModelNotifier reports to the TreeModelListeners.
 */
public class GraphTreeModel
    implements
    TreeModel
{
    /** The hierarchy shown. */
    final GraphHierarchy    hierarchy;

    /** Registered TreeModelListeners. */
    final List              listeners       = new ArrayList();

    /** Child list of each parent (root graph or group node) asked for so far. */
    final Map               cachedNodes     = new HashMap();

    /** Former index of each node detached from its child list and not yet reported. */
    private final Map       detachedIndices = new HashMap();

    /** Order of the children, or null for graph order. */
    private final Comparator comparator;

    /**
     * Constructor.
     * @param hierarchy The hierarchy to show.
     * @param comparator Order of the children (changed nodes are then reinserted), or null.
     */
    public GraphTreeModel(GraphHierarchy hierarchy, Comparator comparator) {
        this.hierarchy  = hierarchy;
        this.comparator = comparator;
        hierarchy.addGraphEventListener(new TreeModelNotifier(this, null));
    }

    public GraphTreeModel(GraphHierarchy hierarchy) {
        this(hierarchy, null);
    }

    public Object getRoot() {
        return hierarchy.getRootGroup();
    }

    public Object getChild(Object parent, int index) {
        return children(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return isLeaf(parent) ? 0 : children(parent).size();
    }

    public boolean isLeaf(Object node) {
        return node instanceof TreeNode && !hierarchy.isGroupNode((TreeNode) node);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return isLeaf(parent) ? -1 : children(parent).indexOf(child);
    }

    /** Renames the node at the path (an edited tree cell). */
    public void valueForPathChanged(TreePath path, Object newValue) {
        hierarchy.setName((TreeNode) path.getLastPathComponent(), String.valueOf(newValue));
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }

    /** Called before the changes of a batch are reported; the child lists are already in step. */
    void prepareUpdate() {
    }

    /** Called once changes are reported; the child lists are already in step. */
    void finishUpdate() {
    }

    /**
     * Takes the node out of the child list holding it, keeping its index there for
     * {@link #indexForRemoval}. Needed when the node already left that graph.
     */
    void detachNode(TreeNode node) {
        int index = -1;
        for (Iterator it = cachedNodes.values().iterator(); it.hasNext() && index < 0;) {
            List list = (List) it.next();
            index = list.indexOf(node);
            if (index >= 0) {
                list.remove(index);
            }
        }
        detachedIndices.put(node, Integer.valueOf(index));
    }

    /**
     * Index the node had among its parent's children; takes it out of the child list.
     * @return The index, or -1 if its child list was never asked for.
     */
    static int indexForRemoval(GraphTreeModel model, TreeNode node) {
        if (!model.detachedIndices.containsKey(node)) {
            model.detachNode(node);
        }
        return ((Integer) model.detachedIndices.remove(node)).intValue();
    }

    /**
     * Puts the node into its parent's child list: in sorted order, else at its graph index.
     * @return Its index among its parent's children.
     */
    static int indexForInsertion(GraphTreeModel model, TreeNode node) {
        List list = model.children(model.parentOf(node));
        int index = list.indexOf(node);
        if (index >= 0) {
            // The list was just read from the graph, which holds the node already.
            return index;
        }
        if (model.comparator == null) {
            index = node.index();
        } else {
            index = 0;
            while (index < list.size() && model.comparator.compare(list.get(index), node) <= 0) {
                index++;
            }
        }
        list.add(index, node);
        return index;
    }

    /** Index of the node among its parent's children. */
    static int indexOfNode(GraphTreeModel model, TreeNode node) {
        return model.children(model.parentOf(node)).indexOf(node);
    }

    /** Whether changed nodes are reported as removed and inserted again (sorted models). */
    static boolean reinsertsChangedNodes(GraphTreeModel model) {
        return model.comparator != null;
    }

    /** The tree parent of a node: its group node, or the root graph. */
    private Object parentOf(TreeNode node) {
        Object[] path = hierarchy.getPath(node);
        return path[path.length - 1];
    }

    /** The cached child list of a parent, read from its graph when first asked for. */
    private List children(Object parent) {
        List list = (List) cachedNodes.get(parent);
        if (list == null) {
            list = new ArrayList();
            for (Iterator it = hierarchy.childIterator(parent); it.hasNext();) {
                list.add(it.next());
            }
            if (comparator != null) {
                list.sort(comparator);
            }
            cachedNodes.put(parent, list);
        }
        return list;
    }
}
