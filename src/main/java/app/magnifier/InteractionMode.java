package app.magnifier;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles the mouse input of a view while it is active. A mode can hand input to a child mode,
 * which gives it back through {@link #reactivateParent()}.
 */
public class InteractionMode extends MouseAdapter {
  protected ViewContainer view;
  protected MouseEvent lastPressEvent;
  private InteractionMode parent;
  private boolean active;

  public InteractionMode() {
  }

  public InteractionMode(ViewContainer view) {
    this.view = view;
  }

  /** Starts receiving the view's mouse events. */
  public void activate(ViewContainer view) {
    this.view = view;
    if (active) return;
    active = true;
    view.addMouseListener(this);
    view.addMouseMotionListener(this);
  }

  /** Stops receiving mouse events. */
  public void deactivate() {
    if (!active) return;
    active = false;
    view.removeMouseListener(this);
    view.removeMouseMotionListener(this);
  }

  public boolean isActive() {
    return active;
  }

  /** Hands the input to the child until it reactivates this mode. */
  public void setChild(InteractionMode child) {
    deactivate();
    child.parent = this;
    child.activate(view);
  }

  /** Gives the input back to the parent mode, if there is one and this mode still has it. */
  public void reactivateParent() {
    if (parent != null && active) {
      deactivate();
      parent.activate(view);
    }
  }

  protected double toWorldX(int x) {
    return view.toWorldX(x);
  }

  protected double toWorldY(int y) {
    return view.toWorldY(y);
  }

  protected HitInfo getHitInfo(double x, double y) {
    return new HitInfo(view.getGraph(), x, y);
  }

  protected GraphSelectionModel getSelectionModel() {
    return view.getGraph();
  }
}
