package C.K;

import java.awt.Graphics2D;

import app.magnifier.SettingsPainter;

/**
 * Painter strategy of a realizer configuration.
 */
public interface BY {

  /**
   * Paints the given realizer.
   *
   * @param realizer the realizer to paint.
   * @param gfx the graphics context to paint into.
   */
  void paint(SettingsPainter realizer, Graphics2D gfx);
}
