package ui.tree;

/**
 * Receives the changes of a {@link GraphHierarchy}.
 */
public interface GraphEventListener {
    /**
     * Called after (for removals: just before) the hierarchy changed.
     * @param event Change event.
     */
    void handleChange(TreeChangeEvent event);
}
