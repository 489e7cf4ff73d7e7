package app.layout;

import java.util.Comparator;

/**
 * Orders track segments by value.
 */
public class ByValue implements Comparator {
    public int compare(Object a, Object b) {
        return Double.compare(((TrackSegment) a).value, ((TrackSegment) b).value);
    }
}
