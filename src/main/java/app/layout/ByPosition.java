package app.layout;

import java.util.Comparator;

/**
 * Orders sweep events by x; equal positions go to the given comparator, or keep their order.
 */
public class ByPosition implements Comparator {
    private final Comparator next;

    public ByPosition(Comparator next) {
        this.next = next;
    }

    public int compare(Object a, Object b) {
        int c = Double.compare(((SweepEvent) a).x, ((SweepEvent) b).x);
        return c != 0 || next == null ? c : next.compare(a, b);
    }
}
