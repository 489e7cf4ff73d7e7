package ui.tree;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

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

    /** Keeps the graph selection mirrored here. */
    private final SelectionSynchronizer synchronizer = new SelectionSynchronizer(this, null);

    /** The graphs the synchronizer listens to. */
    private final Set graphs = new HashSet();

    /**
     * Constructor. Registers a SelectionSynchronizer with the graphs the hierarchy has now, and
     * with the inner graph of each group node it gains later.
     * @param hierarchy The hierarchy whose selection is mirrored.
     */
    public GraphTreeSelectionModel(final GraphHierarchy hierarchy) {
        this.hierarchy = hierarchy;
        for (Iterator it = hierarchy.getGraphs().iterator(); it.hasNext();) {
            register((GraphSelectionModel) it.next());
        }
        hierarchy.addGraphEventListener(new GraphEventListener() {
            public void handleChange(TreeChangeEvent event) {
                if (event.getType() == 0 && hierarchy.isGroupNode((TreeNode) event.getSubject())) {
                    register(hierarchy.getInnerGroup((TreeNode) event.getSubject()));
                }
            }
        });
    }

    /** Registers the synchronizer with the graph, once. */
    private void register(GraphSelectionModel graph) {
        if (graphs.add(graph)) {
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
