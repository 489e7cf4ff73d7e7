package app.magnifier;

/**
 * An item that can be hit-tested.
 */
public interface HitTestable {
}
