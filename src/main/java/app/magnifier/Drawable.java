package app.magnifier;

import java.awt.Graphics2D;

/**
 * Something a view paints above its graph, in world coordinates.
 */
public interface Drawable {
  void paint(Graphics2D g);
}
