package ui.tree;

/**
 * A change of a {@link GraphHierarchy}: 0 node inserted, 1 node removed, 2 node changed,
 * 3 nodes moved to another group (subject: a NodeContainer whose owner is the new group),
 * 10 and 11 begin and end a batch of changes.
 */
public class TreeChangeEvent {
    private final int       type;
    private final Object    subject;
    private final Object    oldParent;

    /**
     * Constructor.
     * @param type Kind of change.
     * @param subject The changed node, the moved nodes, or null.
     * @param oldParent The group moved nodes came from, or null.
     */
    public TreeChangeEvent(int type, Object subject, Object oldParent) {
        this.type       = type;
        this.subject    = subject;
        this.oldParent  = oldParent;
    }

    public int getType() { return type; }
    public Object getSubject() { return subject; }
    public Object getOldParent() { return oldParent; }
}
