package app.magnifier;

import java.awt.event.MouseEvent;

import app.geom.Point2;

/**
 * Shows a magnifying lens that follows the mouse over the view the mode is installed on.
 */
public class MagnifierViewMode extends InteractionMode {
  /** The view the lens is drawn on. */
  ViewContainer canvas;
  private final MagnifierNode lens = new MagnifierNode(this, new ViewContainer());

  /** Adds the lens to the view's drawables. */
  public void activate(ViewContainer view) {
    if (!isActive()) {
      canvas = view;
      canvas.addDrawable(lens);
    }
    super.activate(view);
  }

  /** Removes the lens from the view. */
  public void deactivate() {
    if (isActive()) canvas.removeDrawable(lens);
    super.deactivate();
  }

  /** Sets how much the lens magnifies (2 by default); at 1.0 only its outline is drawn. */
  public void setZoom(double zoom) {
    lens.setZoom(zoom);
    if (canvas != null) canvas.repaint();
  }

  /** Centres the lens on the mouse. */
  public void mouseMoved(MouseEvent e) {
    lens.setCenter(new Point2(toWorldX(e.getX()), toWorldY(e.getY())));
    canvas.repaint();
  }

  public void mouseDragged(MouseEvent e) {
    mouseMoved(e);
  }

  GraphSelectionModel getGraph() {
    return canvas.getGraph();
  }

  /** The lens, which the lens itself does not draw. */
  static Drawable getExcludedDrawable(MagnifierViewMode mode) {
    return mode.lens;
  }
}
