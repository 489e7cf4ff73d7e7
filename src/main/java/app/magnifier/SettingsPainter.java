package app.magnifier;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import C.K.BY;
import C.K.gK;
import C.K.rg;

/**
 * A node realizer that paints, hit-tests and intersects through the strategies of its
 * configuration (see {@link RealizerConfigs}); where the configuration has none, it does as
 * {@link Flags} does.
 */
public class SettingsPainter extends Flags {
  private static final RealizerConfigs CONFIGS = new RealizerConfigs(null);

  RealizerConfiguration configuration;
  private final Map properties = new HashMap();
  private BY painter;
  private rg containsTest;
  private gK intersectionTest;

  /**
   * Returns the one RealizerConfigs that keeps the named configurations.
   */
  public static RealizerConfigs getRealizerConfigs() {
    return CONFIGS;
  }

  /**
   * Creates a realizer with the default configuration, which has no strategies.
   */
  public SettingsPainter() {
    configuration = CONFIGS.getDefault();
  }

  /**
   * Copies the given realizer; a SettingsPainter's configuration and properties are copied too.
   */
  public SettingsPainter(Flags other) {
    super(other);
    if (other instanceof SettingsPainter) {
      configuration = ((SettingsPainter) other).configuration;
      properties.putAll(((SettingsPainter) other).properties);
    } else {
      configuration = CONFIGS.getDefault();
    }
    configurationChanged();
  }

  public Flags createCopy(Flags clone) {
    return new SettingsPainter(clone);
  }

  /**
   * Stores a value under the given key, for the strategies.
   */
  public void setProperty(Object key, Object value) {
    properties.put(key, value);
  }

  /**
   * Re-reads the strategies of the configuration.
   */
  void configurationChanged() {
    painter = configuration.byImpl;
    containsTest = configuration.rgImpl;
    intersectionTest = configuration.gkImpl;
  }

  public void paint(Graphics2D g) {
    if (painter != null) {
      painter.paint(this, g);
    } else {
      super.paint(g);
    }
  }

  public boolean contains(double px, double py) {
    return containsTest != null ? containsTest.contains(this, px, py) : super.contains(px, py);
  }

  public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
    return intersectionTest != null
        ? intersectionTest.findIntersection(this, x1, y1, x2, y2, result)
        : super.findIntersection(x1, y1, x2, y2, result);
  }
}
