/*
 * Checks that GraphTreeModel mirrors a GraphHierarchy as a JTree model. The hierarchy has group g
 * with inner nodes a1 and a2, and nodes m and z in the root group. tree() builds the model, sorted
 * by name or not, and expands row 1, group g. It then logs each model event as its kind, the
 * parent's name or "root", and any child indices. rows lists the visible rows below the root.
 * Tests compare rows and the log after creations, removals, renames and moves, and after changes
 * bracketed by firePreEvent and firePostEvent.
 */
package ui.tree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

import app.graph.TreeNode;
import app.magnifier.GraphSelectionModel;

public class GraphTreeModelTest {
    GraphHierarchy h = new GraphHierarchy();
    GraphSelectionModel root = h.getRootGroup();
    TreeNode g = h.createGroupNode(root, "g");
    GraphSelectionModel inner = h.getInnerGroup(g);
    TreeNode a1 = h.createNode(inner, "a1"), a2 = h.createNode(inner, "a2");
    TreeNode m = h.createNode(root, "m"), z = h.createNode(root, "z");
    StringBuilder log = new StringBuilder();

    JTree tree(boolean sorted) {
        // Orders siblings by their names; with null the model keeps the hierarchy's own order.
        Comparator byName = (a, b) -> h.getName((TreeNode) a).compareTo(h.getName((TreeNode) b));
        GraphTreeModel model = new GraphTreeModel(h, sorted ? byName : null);
        JTree tree = new JTree(model);
        tree.expandRow(1);
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesInserted(TreeModelEvent e) { note("+", e); }
            public void treeNodesRemoved(TreeModelEvent e) { note("-", e); }
            public void treeNodesChanged(TreeModelEvent e) { note("~", e); }
            public void treeStructureChanged(TreeModelEvent e) { note("*", e); }
        });
        return tree;
    }

    void note(String kind, TreeModelEvent e) {
        Object last = e.getTreePath().getLastPathComponent();
        // Symbols + - ~ * stand for inserted, removed, changed and structure changed; indices are
        // left out when the event has none, as structure changes do here.
        log.append(kind).append(last instanceof TreeNode ? h.getName((TreeNode) last) : "root")
            .append(e.getChildIndices().length == 0 ? "" : Arrays.toString(e.getChildIndices())).append(' ');
    }

    String rows(JTree tree) {
        StringBuilder s = new StringBuilder();
        // Row 0 is the hierarchy root, so it is skipped.
        for (int i = 1; i < tree.getRowCount(); i++) {
            s.append(h.getName((TreeNode) tree.getPathForRow(i).getLastPathComponent())).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void treeFollowsHierarchy() {
        JTree tree = tree(true);
        assertEquals("g a1 a2 m z", rows(tree));
        h.createNode(inner, "a0");
        assertEquals("g a0 a1 a2 m z", rows(tree));
        h.removeNode(a1);
        assertEquals("g a0 a2 m z", rows(tree));
        h.setName(a2, "c");
        assertEquals("g a0 c m z", rows(tree));
        h.moveNodes(Arrays.asList(m, z), inner);
        assertEquals("g a0 c m z", rows(tree));
        // Row 5 is z, now at path root, g, z.
        assertEquals(3, tree.getPathForRow(5).getPathCount());
        // Trace: a0 inserted first in g; a1 removed at 1; renaming a2 to c removes it at 1 and
        // reinserts it at its sorted place; m then z each leave root at index 1; both arrive in g
        // at 2 and 3.
        assertEquals("+g[0] -g[1] -g[1] +g[1] -root[1] -root[1] +g[2] +g[3] ", log.toString());
    }

    @Test
    public void batchesCollapse() {
        JTree tree = tree(true);
        h.firePreEvent();
        h.createNode(inner, "a3");
        h.firePreEvent();
        h.removeNode(a1);
        h.firePostEvent();
        // Nested batches hold every event until the outermost post event.
        assertEquals("", log.toString());
        assertEquals("g a1 a2 m z", rows(tree));
        h.firePostEvent();
        // changes inside one group: one structure change there, the group stays open
        assertEquals("*g ", log.toString());
        assertEquals("g a2 a3 m z", rows(tree));
        h.firePreEvent();
        h.setName(a2, "x");
        h.firePostEvent();
        h.firePreEvent();
        h.firePostEvent();
        h.firePreEvent();
        h.moveNodes(Arrays.asList(m), inner);
        h.firePostEvent();
        h.firePreEvent();
        // 501 insertions into one group in one batch are reported below as a structure change from
        // the root.
        for (int i = 0; i < 501; i++) {
            h.createNode(h.getInnerGroup(g), "n");
        }
        h.firePostEvent();
        // Trace: *g from the first batch, *g from the rename, nothing from the empty batch, *root
        // from the move between groups, *root from the 501 insertions.
        assertEquals("*g *g *root *root ", log.toString());
        h.firePreEvent();
        h.removeNode(z);
        h.firePostEvent();
        // A batch with one removal gives a plain removal: z was at index 1 of root after m left.
        assertEquals("*g *g *root *root -root[1] ", log.toString());
    }

    @Test
    public void moveAndReinsertIndices() {
        // Unsorted, so children keep insertion order.
        JTree tree = tree(false);
        TreeNode b = h.createNode(h.getInnerGroup(g), "b");
        h.setName(a1, "z1");
        TreeNode g2 = h.createGroupNode(root, "g2");
        h.moveNodes(Arrays.asList(g), h.getInnerGroup(g2));
        // Trace: b joins g at 2; renaming a1 changes it in place at 0; g2 is inserted in root at
        // 3; g leaves root at 0 and enters g2 at 0, and its three children are reported as
        // inserted again.
        assertEquals("+g[2] ~g[0] +root[3] -root[0] +g2[0] +g[0] +g[1] +g[2] ", log.toString());
        tree.expandRow(3);
        tree.expandRow(4);
        // Row 3 is g2 and row 4 is g, opened so all of g's children show.
        assertEquals("m z g2 g z1 a2 b", rows(tree));
    }
}
