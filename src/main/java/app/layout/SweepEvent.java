package app.layout;

import app.graph.ObjectList;

/**
 * An event of the sweep over the drawing in x order.
 */
public abstract class SweepEvent {
    /**
     * Position of the event on the sweep line.
     */
    public double x;

    protected SweepEvent(double x) {
        this.x = x;
    }

    /**
     * Return the x where the item of this event ends.
     */
    public abstract double getEnd();

    /**
     * Handle this event while the sweep is inside the given block. active holds the route pieces
     * that span the sweep line, left the pieces whose left end has been passed; startSnake is the
     * block of each node by node index.
     */
    public abstract void accept(ObjectList left,
                                ObjectList active,
                                LayoutBlock snake,
                                TrackSegment[][] allSegments,
                                LayoutBlock[] startSnake);
}
