package ui.tree;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import app.graph.TreeNode;
import app.magnifier.GraphSelectionModel;

/**
 * Swing tree selection model that mirrors the node selection of the graphs of a
 * {@link GraphHierarchy}, for a tree over a {@link GraphTreeModel} of it.
 */
public class GraphTreeSelectionModel
    extends
    DefaultTreeSelectionModel
{
    /** The hierarchy whose selection is mirrored. */
    final GraphHierarchy    hierarchy;

    /**
     * Constructor. Registers a SelectionSynchronizer with the graphs the hierarchy has now.
     * @param hierarchy The hierarchy whose selection is mirrored.
     */
    public GraphTreeSelectionModel(GraphHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        SelectionSynchronizer synchronizer = new SelectionSynchronizer(this, null);
        for (Iterator it = hierarchy.getGraphs().iterator(); it.hasNext();) {
            GraphSelectionModel graph = (GraphSelectionModel) it.next();
            graph.addGraphSelectionListener(synchronizer);
            graph.addGraphListener(synchronizer);
        }
    }

    /**
     * Drops the TreePaths whose node is no longer in the hierarchy.
     * @param paths TreePaths ending with a TreeNode.
     */
    void filterPaths(Collection paths) {
        for (Iterator it = paths.iterator(); it.hasNext();) {
            if (!hierarchy.contains((TreeNode) ((TreePath) it.next()).getLastPathComponent())) {
                it.remove();
            }
        }
    }
}
