package app.layout;

import app.geom.ListRectangles;
import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.ListCursor;
import app.graph.NodeIterator;
import app.graph.ObjectList;
import app.graph.TreeNode;
import app.graph.TreeNodeGroup;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A graph to be laid out: bounds per node, bend points and port offsets per edge.
 */
public class LayoutContext extends TreeNodeGroup {
    private final Map nodeBounds = new HashMap();
    private final Map edgeLayouts = new HashMap();

    /**
     * Create a node with the given bounds.
     */
    public TreeNode createNode(double x, double y, double width, double height) {
        TreeNode node = createNode();
        nodeBounds.put(node, new NodeBounds(x, y, width, height));
        return node;
    }

    /**
     * Return the bounds of the node; a node created without bounds has empty ones at the origin.
     */
    public NodeBounds boundsOf(TreeNode node) {
        NodeBounds bounds = (NodeBounds) nodeBounds.get(node);
        if (bounds == null) {
            bounds = new NodeBounds(0, 0, 0, 0);
            nodeBounds.put(node, bounds);
        }
        return bounds;
    }

    public EdgeLayout getEdgeLayout(Edge edge) {
        EdgeLayout layout = (EdgeLayout) edgeLayouts.get(edge);
        if (layout == null) {
            layout = new EdgeLayout();
            edgeLayouts.put(edge, layout);
        }
        return layout;
    }

    /**
     * Return the bounds of all nodes and bend points.
     */
    public Rectangle getBounds() {
        Rectangle2D.Double box = new Rectangle2D.Double(0, 0, -1, -1);
        for (NodeIterator it = nodeIterator(); it.ok(); it.next()) {
            NodeBounds b = boundsOf(it.node());
            ListRectangles.union(box, new Rectangle2D.Double(b.x, b.y, b.width, b.height), box);
        }
        for (EdgeCollection ec = edgeCursor(); ec.ok(); ec.next()) {
            for (ListCursor c = getEdgeLayout(ec.edge()).bends.head(); c != null; c = c.next()) {
                Point2 p = (Point2) c.get();
                ListRectangles.union(box, new Rectangle2D.Double(p.x, p.y, 0, 0), box);
            }
        }
        return box.getBounds();
    }

    public Point2 getSourceOffset(Edge edge) {
        return getEdgeLayout(edge).sourceOffset;
    }

    public void setSourceOffset(Edge edge, Point2 offset) {
        getEdgeLayout(edge).sourceOffset = offset;
    }

    public Point2 getTargetOffset(Edge edge) {
        return getEdgeLayout(edge).targetOffset;
    }

    public void setTargetOffset(Edge edge, Point2 offset) {
        getEdgeLayout(edge).targetOffset = offset;
    }

    /**
     * Return the port of the edge at its source: the source centre plus the source offset.
     */
    public Point2 sourcePoint(Edge edge) {
        return port(edge.source(), getSourceOffset(edge));
    }

    /**
     * Return the port of the edge at its target: the target centre plus the target offset.
     */
    public Point2 targetPoint(Edge edge) {
        return port(edge.target(), getTargetOffset(edge));
    }

    /**
     * Return a copy of the bend points of the edge.
     */
    public ObjectList bendPoints(Edge edge) {
        return new ObjectList(getEdgeLayout(edge).bends);
    }

    public void setBendPoints(Edge edge, ObjectList points) {
        getEdgeLayout(edge).bends = points;
    }

    /**
     * Return the source point, the bend points and the target point of the edge.
     */
    public ObjectList allPoints(Edge edge) {
        ObjectList points = bendPoints(edge);
        points.push(sourcePoint(edge));
        points.add(targetPoint(edge));
        return points;
    }

    private Point2 port(TreeNode node, Point2 offset) {
        NodeBounds b = boundsOf(node);
        return new Point2(b.x + 0.5 * b.width + offset.x, b.y + 0.5 * b.height + offset.y);
    }
}
