package app.layout;

/**
 * A layout algorithm acting on a {@link LayoutContext}, optionally after a delegate algorithm.
 */
public abstract class LayoutAlgorithm {
    private LayoutAlgorithm delegate;

    /**
     * Indicate whether this algorithm can layout the given context.
     */
    public abstract boolean canLayout(LayoutContext ctx);

    /**
     * Perform the layout on the given context.
     */
    public abstract void doLayout(LayoutContext ctx);

    /**
     * Return the algorithm run before this one, or null.
     */
    public LayoutAlgorithm getDelegate() {
        return delegate;
    }

    /**
     * Set the algorithm run before this one; null runs none.
     */
    public void setDelegate(LayoutAlgorithm delegate) {
        this.delegate = delegate;
    }
}
