package app.layout;

import app.graph.ObjectList;

/**
 * Marks the start or end of an x interval covered by overlapping nodes; the start marker ends at
 * the interval's max, so no block is cut inside the interval.
 */
public class OffsetInterval extends SweepEvent {
    public double max;

    public OffsetInterval(double x, boolean start) {
        super(x);
        this.max = x;
    }

    public double getEnd() {
        return max;
    }

    public void accept(ObjectList left,
                       ObjectList active,
                       LayoutBlock snake,
                       TrackSegment[][] allSegments,
                       LayoutBlock[] startSnake) {
    }
}
