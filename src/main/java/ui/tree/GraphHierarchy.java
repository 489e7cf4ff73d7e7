package ui.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.graph.NodeContainer;
import app.graph.NodeIterator;
import app.graph.TreeNode;
import app.graph.TreeNodeGroup;
import app.magnifier.Flags;
import app.magnifier.GraphSelectionModel;
import app.magnifier.NodeLabel;

/**
 * Nested groups of graphs: a group node owns an inner graph, and each inner graph knows the
 * group node that owns it. Changes made through the hierarchy are reported to its
 * GraphEventListeners as TreeChangeEvents.
 */
public class GraphHierarchy {
    /** The top graph. */
    private final GraphSelectionModel   rootGroup   = new GraphSelectionModel();

    /** Inner graph of each group node. */
    private final Map                   innerGroups = new HashMap();

    /** Group node owning each inner graph. */
    private final Map                   groupNodes  = new HashMap();

    /** Registered GraphEventListeners. */
    private final List                  listeners   = new ArrayList();

    public GraphSelectionModel getRootGroup() {
        return rootGroup;
    }

    /**
     * Creates a node in the given graph (event 0).
     * @param group A graph of this hierarchy.
     * @param name The node's label text.
     */
    public TreeNode createNode(GraphSelectionModel group, String name) {
        TreeNode node = group.createNode();
        group.getRealizer(node).addItem(new NodeLabel(name));
        fireChange(new TreeChangeEvent(0, node, null));
        return node;
    }

    /**
     * Creates a group node, owning a new empty inner graph, in the given graph (event 0).
     */
    public TreeNode createGroupNode(GraphSelectionModel group, String name) {
        TreeNode node = group.createNode();
        GraphSelectionModel inner = new GraphSelectionModel();
        innerGroups.put(node, inner);
        groupNodes.put(inner, node);
        group.getRealizer(node).addItem(new NodeLabel(name));
        fireChange(new TreeChangeEvent(0, node, null));
        return node;
    }

    /**
     * Removes a node, with the inner graph of a group node (event 1, fired while the node is
     * still in its graph). The node keeps its realizer and selection state.
     */
    public void removeNode(TreeNode node) {
        fireChange(new TreeChangeEvent(1, node, null));
        node.getGroup().removeNode(node);
    }

    /**
     * Puts a removed node back into the graph it was removed from (graph event 6, then event 0).
     */
    public void reinsertNode(TreeNode node) {
        node.getGroup().reinsertNode(node);
        fireChange(new TreeChangeEvent(0, node, null));
    }

    /** The node's name: the text of its first label, or "" without labels. */
    public String getName(TreeNode node) {
        Flags realizer = ((GraphSelectionModel) node.getGroup()).getRealizer(node);
        return realizer.getItemCount() == 0 ? "" : realizer.getItem(0).getText();
    }

    /**
     * Renames a node: sets the text of its first label (event 2).
     */
    public void setName(TreeNode node, String name) {
        Flags realizer = ((GraphSelectionModel) node.getGroup()).getRealizer(node);
        if (realizer.getItemCount() == 0) {
            realizer.addItem(new NodeLabel(name));
        } else {
            realizer.getItem(0).setText(name);
        }
        fireChange(new TreeChangeEvent(2, node, null));
    }

    /**
     * Moves nodes of one graph, with their realizers, to the end of another (event 3). Their
     * edges are removed.
     * @param nodes TreeNodes of one graph.
     * @param target The graph they move to.
     */
    public void moveNodes(Collection nodes, GraphSelectionModel target) {
        TreeNodeGroup oldGroup = null;
        for (Iterator it = nodes.iterator(); it.hasNext();) {
            TreeNode node = (TreeNode) it.next();
            GraphSelectionModel from = (GraphSelectionModel) node.getGroup();
            oldGroup = from;
            target.setRealizer(node, from.getRealizer(node));
            from.removeNode(node);
            target.reinsertNode(node);
        }
        fireChange(new TreeChangeEvent(3, new NodeContainer(target, nodes), oldGroup));
    }

    /** Begins a batch of changes (event 10). */
    public void firePreEvent() {
        fireChange(new TreeChangeEvent(10, null, null));
    }

    /** Ends a batch of changes (event 11). */
    public void firePostEvent() {
        fireChange(new TreeChangeEvent(11, null, null));
    }

    public boolean isGroupNode(TreeNode node) {
        return innerGroups.containsKey(node);
    }

    /** The inner graph of a group node, or null for other nodes. */
    public GraphSelectionModel getInnerGroup(TreeNode node) {
        return (GraphSelectionModel) innerGroups.get(node);
    }

    /** The root graph and the inner graphs of all group nodes. */
    public List getGraphs() {
        List graphs = new ArrayList(innerGroups.values());
        graphs.add(0, rootGroup);
        return graphs;
    }

    /**
     * Whether the node is in its graph and that graph is the root or the inner graph of a
     * group node that is in the hierarchy.
     */
    public boolean contains(TreeNode node) {
        TreeNodeGroup group = node.getGroup();
        TreeNode owner = (TreeNode) groupNodes.get(group);
        return group.contains(node) && (group == rootGroup || owner != null && contains(owner));
    }

    /**
     * Tree path of a node's parent, or of a graph: the root graph, then the group nodes down to
     * the node's parent, or to the group node owning the graph.
     * @param element A TreeNode or a graph.
     */
    public Object[] getPath(Object element) {
        TreeNodeGroup group = element instanceof TreeNode
            ? ((TreeNode) element).getGroup() : (TreeNodeGroup) element;
        List path = new ArrayList();
        for (TreeNode owner = (TreeNode) groupNodes.get(group); owner != null;
                owner = (TreeNode) groupNodes.get(owner.getGroup())) {
            path.add(0, owner);
        }
        path.add(0, rootGroup);
        return path.toArray();
    }

    /**
     * Tree path of a graph as {@link #getPath(Object)} gives it; its one caller passes a graph, so
     * inclusive has nothing to add.
     */
    public Object[] resolvePath(Object element, boolean inclusive) {
        return getPath(element);
    }

    /** The innermost graph that is, or encloses, both given graphs. */
    public TreeNodeGroup commonParent(TreeNodeGroup a, TreeNodeGroup b) {
        List enclosing = new ArrayList();
        for (TreeNodeGroup g = a; g != null; g = parentGroup(g)) {
            enclosing.add(g);
        }
        TreeNodeGroup g = b;
        while (g != null && !enclosing.contains(g)) {
            g = parentGroup(g);
        }
        return g;
    }

    /** The graph holding the group node that owns the given graph, or null for the root. */
    private TreeNodeGroup parentGroup(TreeNodeGroup group) {
        TreeNode owner = (TreeNode) groupNodes.get(group);
        return owner == null ? null : owner.getGroup();
    }

    /**
     * The nodes of a graph, in order.
     * @param parent A graph, or a group node for its inner graph.
     */
    public Iterator childIterator(Object parent) {
        TreeNodeGroup group = parent instanceof TreeNode
            ? getInnerGroup((TreeNode) parent) : (TreeNodeGroup) parent;
        List children = new ArrayList();
        for (NodeIterator it = group.nodes(); it.ok(); it.next()) {
            children.add(it.current());
        }
        return children.iterator();
    }

    /** Same as {@link #childIterator(Object)}. */
    public Iterator nodeIterator(Object parent) {
        return childIterator(parent);
    }

    public void addGraphEventListener(GraphEventListener listener) {
        listeners.add(listener);
    }

    private void fireChange(TreeChangeEvent event) {
        Object[] l = listeners.toArray();
        for (int i = 0; i < l.length; i++) {
            ((GraphEventListener) l[i]).handleChange(event);
        }
    }
}
