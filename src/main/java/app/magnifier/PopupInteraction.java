/*
 * Context-menu interaction for a graph view: a right-button or popup-trigger press maps the mouse
 * to world coordinates, classifies what lies there into a HIT_ constant, asks the matching
 * overridable getter for a popup, optionally reselects the hit item and shows the popup through
 * the view. Classification reads the current selection, so it runs before performAction changes
 * it. The pressed flag and pending runnable are exposed to package code through static accessors,
 * and a release reactivates the parent mode only when a runnable is pending.
 */
package app.magnifier;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Interaction mode that shows context popup menus for the item under the mouse.
 */
public abstract class PopupInteraction extends InteractionMode {
    /**
     * Codes returned by getHitType and switched on by performAction and getPopup; their numeric
     * order is not the test order, which getHitType fixes on its own.
     */
    public static final int HIT_NODE = 0;
    public static final int HIT_BEND = 1;
    public static final int HIT_EDGE_LABEL = 2;
    public static final int HIT_EDGE = 3;
    public static final int HIT_NODE_LABEL = 4;
    public static final int HIT_PAPER = 5;
    public static final int HIT_SELECTION = 6;
    public static final int HIT_NONE = 7;
    public static final int HIT_NODE_PORT = 8;
    /**
     * When false, showContextMenu still shows the popup but skips performAction, leaving the
     * selection untouched.
     */
    private boolean popupEnabled;
    /**
     * Read only by isNodeTarget: when true a node counts as hit with up to one selected node, when
     * false only with none.
     */
    private boolean enabled;
    private boolean pressed;
    /**
     * Set only through setPendingRunnable; a non-null value makes mouseReleased call
     * reactivateParent.
     */
    private Runnable pendingRunnable;

    /**
     * Both flags start true in each constructor.
     */
    public PopupInteraction() {
        this.popupEnabled = true;
        this.enabled = true;
    }

    public PopupInteraction(final ViewContainer view) {
        super(view);
        this.popupEnabled = true;
        this.enabled = true;
    }

    /**
     * Shows the context menu on a popup trigger or right mouse button press.
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        // Recorded for every button, not only popup presses.
        pressed = true;

        // Either condition suffices because the popup trigger is platform dependent and may fire
        // on release instead of press.
        if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
            lastPressEvent = e;

            // Hit testing and popup placement both use world coordinates.
            final double x = toWorldX(e.getX());
            final double y = toWorldY(e.getY());
            showContextMenu(x, y);
        }
    }

    @Override
    public void reactivateParent() {
        super.reactivateParent();
    }

    /**
     * Reactivates the parent mode if a runnable is pending.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        pressed = false;

        if (pendingRunnable != null) {
            reactivateParent();
        }
    }

    /**
     * Determines which kind of item was hit, as one of the HIT_ constants.
     */
    protected int getHitType(final HitInfo hitInfo, final double x, final double y) {
        // Tests run in fixed priority order and the first match wins, so a point over both a node
        // and an edge reports HIT_NODE when the node test passes; the paper and selection tests
        // ask opposite questions of hasSelection, so one of them normally decides when all item
        // tests fail.
        int hitType = HIT_NONE;

        if (isNodeTarget(hitInfo, x, y)) {
            hitType = HIT_NODE;
        } else if (isBendTarget(hitInfo, x, y)) {
            hitType = HIT_BEND;
        } else if (isEdgeLabelTarget(hitInfo, x, y)) {
            hitType = HIT_EDGE_LABEL;
        } else if (isEdgeTarget(hitInfo, x, y)) {
            hitType = HIT_EDGE;
        } else if (isNodePortTarget(hitInfo, x, y)) {
            hitType = HIT_NODE_PORT;
        } else if (isNodeLabelTarget(hitInfo, x, y)) {
            hitType = HIT_NODE_LABEL;
        } else if (isPaperTarget(hitInfo, x, y)) {
            hitType = HIT_PAPER;
        } else if (isSelectionTarget(hitInfo, x, y)) {
            hitType = HIT_SELECTION;
        }

        return hitType;
    }

    /**
     * Updates the selection for the hit item before the popup is shown.
     */
    protected void performAction(final HitInfo hitInfo, final double x, final double y, final int hitType) {
        final GraphSelectionModel sm = getSelectionModel();

        // Each item case clears the selection first so only the hit item remains selected;
        // HIT_SELECTION keeps the existing selection.
        switch (hitType) {
            case HIT_NODE:
                clearSelection(sm);
                setNodeSelected(sm, hitInfo.getNode(), true);
                break;

            case HIT_NODE_PORT:
                clearSelection(sm);
                setPortSelected(sm, hitInfo.getPort(), true);
                break;

            case HIT_BEND:
                clearSelection(sm);
                setBendSelected(sm, hitInfo.getBend(), true);
                break;

            case HIT_EDGE:
                clearSelection(sm);
                setEdgeSelected(sm, hitInfo.getEdge(), true);
                break;

            case HIT_NODE_LABEL:
                clearSelection(sm);
                setEdgeLabelSelected(sm, hitInfo.getNodeLabel(), true);
                break;

            case HIT_EDGE_LABEL:
                clearSelection(sm);
                setEdgeLabelSelected(sm, hitInfo.getEdgeLabel(), true);
                break;

            case HIT_PAPER:
                clearSelection(sm);
                break;

            case HIT_SELECTION:
                break;

            default:
                break;
        }
    }

    protected boolean hasSelection(final GraphSelectionModel sm) {
        return sm.hasSelection();
    }

    protected void clearSelection(final GraphSelectionModel sm) {
        sm.clearSelection();
    }

    /**
     * Ports and bends are flagged on the item itself and ignore the model argument, while nodes,
     * edges and labels are selected through the model.
     */
    protected void setPortSelected(final GraphSelectionModel sm, final Port port, final boolean state) {
        port.setSelected(state);
    }

    protected void setNodeSelected(final GraphSelectionModel sm, final TreeNode n, final boolean state) {
        sm.setSelected(n, state);
    }

    protected void setEdgeLabelSelected(final GraphSelectionModel sm, final EdgeLabelItem label, final boolean state) {
        sm.setLabelSelected(label, state);
    }

    protected void setEdgeSelected(final GraphSelectionModel sm, final Edge e, final boolean state) {
        sm.setSelected(e, state);
    }

    protected void setBendSelected(final GraphSelectionModel sm, final Bend bend, final boolean state) {
        bend.setSelected(state);
    }

    /**
     * Builds and shows the popup for the item at the given position.
     */
    protected void showContextMenu(final double x, final double y) {
        final GraphSelectionModel sm = getSelectionModel();
        // The close listener is created up front but attached only once a non-empty popup exists.
        final PopupCloseListener pcl = new PopupCloseListener(this);

        final HitInfo hitInfo = getHitInfo(x, y);
        // Computed before performAction so it reflects the selection as it was at the press.
        final int hitType = getHitType(hitInfo, x, y);

        final JPopupMenu popup = getPopup(hitInfo, x, y, hitType);

        // Null and empty popups both count as no menu; with the default getters every popup is
        // empty, so the parent mode is reactivated and, with Flags.controlFlag false, nothing is
        // shown unless a subclass adds items.
        if ((popup == null) || (popup.getComponentCount() == 0)) {
            reactivateParent();

            if (!Flags.controlFlag) {
                return;
            }
        }

        popup.addPopupMenuListener(pcl);

        // Reselection precedes notifyChanges so the notification covers it; with popups disabled
        // the notification still runs on the unchanged selection.
        if (popupEnabled) {
            performAction(hitInfo, x, y, hitType);
        }

        sm.notifyChanges();
        showPopup(popup, x, y);
    }

    /**
     * Returns the popup for the given hit type, or <code>null</code> for none.
     */
    protected JPopupMenu getPopup(final HitInfo hitInfo, final double x, final double y, final int hitType) {
        // Stays null for HIT_NONE and any unknown code, which showContextMenu treats like an empty
        // popup.
        JPopupMenu popup = null;

        switch (hitType) {
            case HIT_NODE:
                popup = getNodePopup(hitInfo.getNode());
                break;

            case HIT_NODE_PORT:
                popup = getNodePortPopup(hitInfo.getPort());
                break;

            case HIT_BEND:
                popup = getBendPopup(hitInfo.getBend());
                break;

            case HIT_EDGE:
                popup = getEdgePopup(hitInfo.getEdge());
                break;

            case HIT_NODE_LABEL:
                popup = getNodeLabelPopup(hitInfo.getNodeLabel());
                break;

            case HIT_EDGE_LABEL:
                popup = getEdgeLabelPopup(hitInfo.getEdgeLabel());
                break;

            case HIT_PAPER:
                popup = getPaperPopup(x, y);
                break;

            case HIT_SELECTION:
                popup = getSelectionPopup(x, y);
                break;

            default:
                break;
        }

        return popup;
    }

    protected void showPopup(final JPopupMenu popup, final double x, final double y) {
        view.showPopup(popup, x, y);
    }

    /**
     * Each default getter returns a fresh empty menu; subclasses override them to supply items,
     * since showContextMenu does not show empty menus.
     */
    public JPopupMenu getNodePopup(final TreeNode n) {
        return new JPopupMenu();
    }

    public JPopupMenu getBendPopup(final Bend bend) {
        return new JPopupMenu();
    }

    public JPopupMenu getEdgePopup(final Edge e) {
        return new JPopupMenu();
    }

    public JPopupMenu getPaperPopup(final double x, final double y) {
        return new JPopupMenu();
    }

    public JPopupMenu getSelectionPopup(final double x, final double y) {
        return new JPopupMenu();
    }

    public JPopupMenu getEdgeLabelPopup(final EdgeLabel label) {
        return new JPopupMenu();
    }

    public JPopupMenu getNodePortPopup(final Port p) {
        return new JPopupMenu();
    }

    public JPopupMenu getNodeLabelPopup(final NodeLabel label) {
        return new JPopupMenu();
    }

    public void setPopupEnabled(final boolean enabled) {
        popupEnabled = enabled;
    }

    public boolean isPopupEnabled() {
        return popupEnabled;
    }

    /**
     * With the mode enabled and one node already selected a node hit still counts; with two
     * selected it falls through to the later tests, typically ending as HIT_SELECTION.
     */
    private boolean isNodeTarget(final HitInfo hitInfo, final double x, final double y) {
        final NodeIterator selNodes = getSelectionModel().getSelectedNodes();
        final TreeNode n = hitInfo.getNode();

        if (isEnabled()) {
            return (n != null) && (selNodes.size() <= 1);
        }

        return (n != null) && (selNodes.size() == 0);
    }

    /**
     * Unlike the node test, the one-selected-edge limit applies regardless of the enabled flag.
     */
    private boolean isEdgeTarget(final HitInfo hitInfo, final double x, final double y) {
        final EdgeCollection selEdges = getSelectionModel().getSelectedEdges();

        return (hitInfo.getEdge() != null) && (selEdges.size() <= 1);
    }

    private boolean isBendTarget(final HitInfo hitInfo, final double x, final double y) {
        return hitInfo.getBend() != null;
    }

    private boolean isNodePortTarget(final HitInfo hitInfo, final double x, final double y) {
        return hitInfo.getPort() != null;
    }

    private boolean isNodeLabelTarget(final HitInfo hitInfo, final double x, final double y) {
        return hitInfo.getNodeLabel() != null;
    }

    private boolean isEdgeLabelTarget(final HitInfo hitInfo, final double x, final double y) {
        return hitInfo.getEdgeLabel() != null;
    }

    /**
     * Ignores the hit info: once the item tests fail, any point counts as paper when nothing is
     * selected.
     */
    private boolean isPaperTarget(final HitInfo hitInfo, final double x, final double y) {
        return !hasSelection(getSelectionModel());
    }

    private boolean isSelectionTarget(final HitInfo hitInfo, final double x, final double y) {
        return hasSelection(getSelectionModel());
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Static accessors let package code set the runnable that mouseReleased checks and read the
     * pressed state; the setter returns the value it stored.
     */
    static Runnable setPendingRunnable(final PopupInteraction popupInteraction, final Runnable runnable) {
        return popupInteraction.pendingRunnable = runnable;
    }

    static Runnable getPendingRunnable(final PopupInteraction popupInteraction) {
        return popupInteraction.pendingRunnable;
    }

    static boolean isPressed(final PopupInteraction popupInteraction) {
        return popupInteraction.pressed;
    }
}
