package app.layout;

/**
 * Orders the crossings of a block by value for the track assignment of the given layout.
 */
public class TrackComparator extends ByValue {
    public TrackComparator(SlicedLayout layout) {
    }
}
