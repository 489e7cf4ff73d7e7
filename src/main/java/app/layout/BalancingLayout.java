package app.layout;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.ListCursor;
import app.graph.NodeIterator;
import app.graph.ObjectList;

/**
 * Shifts the whole drawing, nodes and bends alike, so that the bends that stick out furthest left
 * of or above the nodes start where the nodes started; a drawing without such bends stays as it is.
 */
public class BalancingLayout extends LayoutAlgorithm {
    public boolean canLayout(LayoutContext ctx) {
        return true;
    }

    public void doLayout(LayoutContext ctx) {
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        for (NodeIterator it = ctx.nodeIterator(); it.ok(); it.next()) {
            NodeBounds b = ctx.boundsOf(it.node());
            minX = Math.min(minX, b.x);
            minY = Math.min(minY, b.y);
        }
        double bendX = minX;
        double bendY = minY;
        for (EdgeCollection ec = ctx.edgeCursor(); ec.ok(); ec.next()) {
            for (ListCursor c = ctx.bendPoints(ec.edge()).head(); c != null; c = c.next()) {
                bendX = Math.min(bendX, ((Point2) c.get()).x);
                bendY = Math.min(bendY, ((Point2) c.get()).y);
            }
        }
        double dx = minX - bendX;
        double dy = minY - bendY;
        if (dx == 0 && dy == 0) {
            return;
        }
        for (NodeIterator it = ctx.nodeIterator(); it.ok(); it.next()) {
            NodeBounds b = ctx.boundsOf(it.node());
            b.setLocation(b.x + dx, b.y + dy);
        }
        for (EdgeCollection ec = ctx.edgeCursor(); ec.ok(); ec.next()) {
            Edge e = ec.edge();
            ObjectList bends = new ObjectList();
            for (ListCursor c = ctx.bendPoints(e).head(); c != null; c = c.next()) {
                Point2 p = (Point2) c.get();
                bends.add(new Point2(p.x + dx, p.y + dy));
            }
            ctx.setBendPoints(e, bends);
        }
    }
}
