/*
 * Checks that GraphTreeSelectionModel keeps a JTree's selection in step with the node selection of
 * every group in a GraphHierarchy, including groups made after the selection model. With g
 * expanded, the rows are 1 g, 2 a, 3 b, 4 c. selectedRows prints the count and the sorted selected
 * rows. Changes made inside firePreEvent and firePostEvent show only after the outermost batch
 * ends; removal drops a node's row, and reinserting brings its selection back.
 */
package ui.tree;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTree;

import org.junit.Test;

import app.graph.TreeNode;
import app.magnifier.GraphSelectionModel;

public class GraphTreeSelectionModelTest {
    GraphHierarchy h = new GraphHierarchy();
    GraphSelectionModel root = h.getRootGroup();
    TreeNode g = h.createGroupNode(root, "g");
    GraphSelectionModel inner = h.getInnerGroup(g);
    TreeNode a = h.createNode(inner, "a");
    TreeNode b = h.createNode(root, "b"), c = h.createNode(root, "c");
    JTree tree = new JTree(new GraphTreeModel(h));

    {
        tree.setSelectionModel(new GraphTreeSelectionModel(h));
        // Expands g so its inner node a shows at row 2.
        tree.expandRow(1);
    }

    String selectedRows() {
        int[] rows = tree.getSelectionRows();
        Arrays.sort(rows);
        return tree.getSelectionCount() + Arrays.toString(rows);
    }

    @Test
    public void graphSelectionShowsInTree() {
        root.setSelected(b, true);
        inner.setSelected(a, true);
        // a is at row 2 and b at row 3.
        assertEquals("2[2, 3]", selectedRows());
        root.setSelected(b, false);
        assertEquals("1[2]", selectedRows());
    }

    @Test
    public void groupMadeAfterTheSelectionModelIsMirrored() {
        TreeNode g2 = h.createGroupNode(root, "g2");
        GraphSelectionModel inner2 = h.getInnerGroup(g2);
        TreeNode d = h.createNode(inner2, "d"), e = h.createNode(inner2, "e");
        // Row 5 is g2, so d and e show at rows 6 and 7.
        tree.expandRow(5);
        inner2.setSelected(d, true);
        assertEquals("1[6]", selectedRows());
        inner2.setSelected(d, false);
        assertEquals("0[]", selectedRows());
        inner2.firePreEvent();
        inner2.setSelected(e, true);
        assertEquals("0[]", selectedRows());
        inner2.firePostEvent();
        assertEquals("1[7]", selectedRows());
    }

    @Test
    public void batchAndReinsert() {
        root.firePreEvent();
        root.setSelected(b, true);
        inner.firePreEvent();
        inner.setSelected(a, true);
        root.setSelected(c, true);
        inner.firePostEvent();
        root.setSelected(b, false);
        h.removeNode(c);
        // The inner batch ended inside the root batch, so nothing is shown yet.
        assertEquals("0[]", selectedRows());
        root.firePostEvent();
        // last state of each node; the removed one stays out
        assertEquals("1[2]", selectedRows());
        root.setSelected(b, true);
        h.removeNode(b);
        assertEquals("1[2]", selectedRows());
        // Reinserting b restores both its row 3 and its selection.
        h.reinsertNode(b);
        assertEquals("2[2, 3]", selectedRows());
        assertEquals(b, tree.getPathForRow(3).getLastPathComponent());
    }
}
