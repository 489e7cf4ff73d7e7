package C.K;

import app.magnifier.SettingsPainter;

/**
 * Contains test strategy of a realizer configuration.
 */
public interface rg {

  /**
   * Returns whether the given realizer contains the point (<code>x</code>, <code>y</code>).
   */
  boolean contains(SettingsPainter realizer, double x, double y);
}
