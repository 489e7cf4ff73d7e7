package app.magnifier;

import java.awt.geom.GeneralPath;

/**
 * The default path calculator: straight pieces from the source through the bends to the target.
 */
class PathCalculatorImpl implements PathCalculator {
  public GeneralPath calculatePath(ClassResolver resolver) {
    return resolver.straightPath();
  }
}
