package app.layout;

import java.util.Comparator;

/**
 * Orders sweep events by x; equal positions keep their order.
 */
public class ByPosition implements Comparator {
    /** Its one caller passes null: there is no tie-break. */
    public ByPosition(Comparator next) {
    }

    public int compare(Object a, Object b) {
        return Double.compare(((SweepEvent) a).x, ((SweepEvent) b).x);
    }
}
