package app.layout;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;
import app.graph.ObjectList;
import org.junit.Test;

import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.*;

public class SlicedLayoutTest {
    /** Ten nodes in one row, chained by edges, and 1->8 bent through (250, 120). */
    private static LayoutContext row() {
        LayoutContext c = new LayoutContext();
        for (int i = 0; i < 10; i++) {
            c.createNode(i * 100, 0, 40, 30);
            if (i > 0) c.createEdge(node(c, i - 1), node(c, i));
        }
        ObjectList bends = new ObjectList();
        bends.add(new Point2(250, 120));
        c.setBendPoints(c.createEdge(node(c, 1), node(c, 8)), bends);
        return c;
    }

    private static TreeNode node(LayoutContext c, int index) {
        NodeIterator it = c.nodes();
        for (int i = 0; i < index; i++) it.next();
        return it.node();
    }

    private static Edge edge(LayoutContext c, int index) {
        EdgeCollection ec = c.edges();
        for (int i = 0; i < index; i++) ec.next();
        return ec.edge();
    }

    /** Node indices by row (y), checking that no two nodes overlap. */
    private static TreeMap rows(LayoutContext c) {
        TreeMap rows = new TreeMap();
        for (int i = 0; i < c.getNodeCount(); i++) {
            NodeBounds a = c.boundsOf(node(c, i));
            ((StringBuilder) rows.computeIfAbsent(a.getY(), y -> new StringBuilder())).append(i).append(',');
            for (int j = 0; j < i; j++) {
                NodeBounds b = c.boundsOf(node(c, j));
                assertFalse(i + " overlaps " + j, a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                        && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight());
            }
        }
        return rows;
    }

    private static double x(LayoutContext c, int node) {
        return c.boundsOf(node(c, node)).getX();
    }

    @Test
    public void wideRowIsStackedWithTurnedBlocks() {
        LayoutContext c = row();
        c.setSourceOffset(edge(c, 2), new Point2(20, 5));
        c.setTargetOffset(edge(c, 2), new Point2(-20, 5));
        new SlicedLayout().doLayout(c);
        TreeMap rows = rows(c);
        assertEquals("[0,1,2,, 3,4,5,, 6,7,8,, 9,]", rows.values().toString());
        assertTrue(x(c, 0) < x(c, 1) && x(c, 3) > x(c, 4) && x(c, 6) < x(c, 7));
        // 2->3 leaves n2's right side, runs down the corridor right of both blocks and enters
        // turned n3 at its port, turned with it to the right side
        List p = c.allPoints(edge(c, 2)).toList();
        assertEquals(6, p.size());
        assertEquals("(240.0, 20.0)", p.get(0).toString());
        assertEquals(x(c, 3) + 40, ((Point2) p.get(5)).x, 0);
        double corridor = ((Point2) p.get(2)).x;
        assertTrue(corridor > x(c, 2) + 40 && corridor > x(c, 3) + 40);
        assertEquals(corridor, ((Point2) p.get(3)).x, 0);
        assertEquals(((Point2) p.get(5)).y, ((Point2) p.get(3)).y, 0);
        // 1->8 keeps its bend and leaves block 0 where the piece from the bend to the target
        // (820, 15) crosses x 300
        p = c.allPoints(edge(c, 9)).toList();
        assertEquals(new Point2(250, 120).toString(), p.get(1).toString());
        Point2 exit = (Point2) p.get(2);
        assertEquals(300, exit.x, 0);
        assertEquals(120 - 105 * 50 / 570.0, exit.y, 1e-9);
        // and the turned block lies just below the bend, not far off
        double top = c.boundsOf(node(c, 3)).getY();
        assertTrue(top > 130 && top < 250);
    }

    @Test
    public void farApartGroupsDoNotOverlap() {
        // two chains of four nodes, 300 apart: the blocks between them are empty
        LayoutContext c = new LayoutContext();
        for (int i = 0; i < 8; i++) {
            c.createNode(i * 100 + i / 4 * 300, 0, 40, 30);
            if (i % 4 > 0) c.createEdge(node(c, i - 1), node(c, i));
        }
        new SlicedLayout().doLayout(c);
        rows(c);
        for (int i = 0; i < 8; i++) {
            NodeBounds b = c.boundsOf(node(c, i));
            assertTrue(b.getWidth() == 40 && b.getHeight() == 30);
        }
    }

    @Test
    public void sideByMaxWidthAndMirrored() {
        LayoutContext c = row();
        SlicedLayout layout = new SlicedLayout();
        layout.setStackBelow(false);
        layout.doLayout(c);
        assertEquals("[0,1,2,, 3,4,5,, 6,7,8,, 9,]", rows(c).values().toString());
        assertTrue(x(c, 3) < x(c, 4) && x(c, 4) < x(c, 5));
        assertTrue(c.bendPoints(edge(c, 2)).size() >= 4);

        c = row();
        layout = new SlicedLayout();
        layout.setUseMaxWidth(true);
        layout.setMaxWidth(200);
        layout.doLayout(c);
        // no row is wider than 200: at most two nodes
        for (Object r : rows(c).values()) assertTrue(r.toString(), r.toString().length() <= 4);

        // a column, cut into columns side by side
        c = new LayoutContext();
        for (int i = 0; i < 10; i++) c.createNode(0, i * 100, 40, 30);
        layout = new SlicedLayout();
        layout.setMirrored(true);
        layout.doLayout(c);
        rows(c);
        assertTrue(x(c, 9) == 0 && x(c, 0) > 40 && c.boundsOf(node(c, 9)).getY() == 900);
    }

    private static String drawing(LayoutContext c) {
        String s = "";
        for (int i = 0; i < 10; i++) s += c.boundsOf(node(c, i));
        for (int i = 0; i < c.getEdgeCount(); i++) s += c.allPoints(edge(c, i)).toList();
        return s;
    }

    @Test
    public void noSplitLeavesTheDelegatesDrawing() {
        LayoutAlgorithm column = new LayoutAlgorithm() {
            public boolean canLayout(LayoutContext ctx) {
                return true;
            }

            public void doLayout(LayoutContext ctx) {
                for (int i = 0; i < 10; i++) ctx.boundsOf(node(ctx, i)).setLocation(i % 2 * 20, i * 50);
            }
        };
        LayoutContext c = row();
        column.doLayout(c);
        String expected = drawing(c);
        // every node overlaps another in x: nothing to cut at, even by max width
        c = row();
        SlicedLayout layout = new SlicedLayout();
        layout.setDelegate(column);
        layout.setUseMaxWidth(true);
        layout.doLayout(c);
        assertEquals(expected, drawing(c));

        // narrow enough for the aspect scale
        c = row();
        expected = drawing(c);
        layout = new SlicedLayout();
        layout.setAspectScale(10);
        layout.doLayout(c);
        assertEquals(expected, drawing(c));

        // mirrored the row is a column: turned and given back unchanged, ports included
        c.setSourceOffset(edge(c, 0), new Point2(20, 5));
        expected = drawing(c);
        layout = new SlicedLayout();
        layout.setMirrored(true);
        layout.doLayout(c);
        assertEquals(expected, drawing(c));
    }

    @Test
    public void badSettingsThrow() {
        SlicedLayout layout = new SlicedLayout();
        for (Runnable r : new Runnable[]{() -> layout.setEdgeSpacing(-1), () -> layout.setMargin(-1),
                () -> layout.setAspectScale(0)}) {
            try {
                r.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
