package app.magnifier;

/**
 * An item that can be painted.
 */
public interface PaintableItem {
}
