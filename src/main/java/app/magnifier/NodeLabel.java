package app.magnifier;

import java.awt.geom.Point2D;

/**
 * A label of a node, placed relative to the node's centre.
 */
public class NodeLabel extends EdgeLabelItem {
  Flags owner;

  public NodeLabel(String text) {
    super(text);
  }

  protected Point2D getAnchor() {
    return new Point2D.Double(owner.getCenterX(), owner.getCenterY());
  }
}
