package app.magnifier;

import java.awt.geom.GeneralPath;

/**
 * Routing context strategy: calculates the path of an edge.
 */
public interface PathCalculator {
  /** Returns the path of the given edge realizer. */
  GeneralPath calculatePath(ClassResolver resolver);
}
