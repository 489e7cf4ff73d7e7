/*
 * Builds a LayoutContext with ten 40 by 30 nodes in one row, links four neighbouring pairs plus
 * one long edge from node 1 to node 8 with a single bend, and runs SlicedLayout with
 * setStackBelow(true). It prints every node's bounds and every edge's full point list before and
 * after the layout, so the two drawings can be compared.
 */
import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.ObjectList;
import app.graph.TreeNode;
import app.layout.LayoutContext;
import app.layout.SlicedLayout;

/**
 * Builds a wide row of ten nodes, cuts it into stacked blocks with SlicedLayout and prints the
 * drawing before and after.
 */
public class SlicedLayoutExample {
    public static void main(String[] args) {
        LayoutContext graph = new LayoutContext();
        TreeNode[] nodes = new TreeNode[10];
        for (int i = 0; i < nodes.length; i++) {
            // Node i gets x = i * 100, so with width 40 each gap is 60 wide and node 9 spans 900
            // to 940.
            nodes[i] = graph.createNode(i * 100, 0, 40, 30);
        }
        graph.createEdge(nodes[0], nodes[1]);
        graph.createEdge(nodes[2], nodes[3]);
        graph.createEdge(nodes[4], nodes[5]);
        graph.createEdge(nodes[6], nodes[7]);
        // The reference is kept because setBendPoints needs this edge.
        Edge bent = graph.createEdge(nodes[1], nodes[8]);
        ObjectList bends = new ObjectList();
        // This bend lies below the row, whose nodes all span y 0 to 30.
        bends.add(new Point2(250, 120));
        // The list itself is stored as the edge's bends, replacing the empty default.
        graph.setBendPoints(bent, bends);

        System.out.println("Before:");
        print(graph);
        SlicedLayout layout = new SlicedLayout();
        layout.setStackBelow(true);
        layout.doLayout(graph);
        System.out.println("After:");
        print(graph);
    }

    static void print(LayoutContext graph) {
        for (NodeIterator it = graph.nodeIterator(); it.ok(); it.next()) {
            TreeNode n = it.node();
            System.out.println("  node " + n.index() + " " + graph.boundsOf(n));
        }
        for (EdgeCollection ec = graph.edgeCursor(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            // allPoints is the source port, then the bends, then the target port; with the default
            // zero offsets, edge 0->1 first prints (20.0, 15.0) and (120.0, 15.0).
            System.out.println("  edge " + e.source().index() + "->" + e.target().index() + " "
                    + graph.allPoints(e).toList());
        }
    }
}
