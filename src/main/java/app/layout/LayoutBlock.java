package app.layout;

import app.graph.ObjectList;

import java.awt.geom.Rectangle2D;

/**
 * A block of the sliced drawing: its nodes, its bounds, where it ends and where it is moved to.
 */
public class LayoutBlock {
    /**
     * X where the block ends.
     */
    public double position;
    public int index;
    /**
     * Bounds before the move; empty (negative size) at first.
     */
    public Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
    public double offsetX;
    public double offsetY;
    /**
     * Segments crossing the boundary to the next block.
     */
    public ObjectList segments = new ObjectList();
    /**
     * Pieces spanning the sweep line when the block was closed.
     */
    public ObjectList lastSegments;
    public ObjectList nodes = new ObjectList();

    public LayoutBlock(double position) {
        this.position = position;
    }
}
