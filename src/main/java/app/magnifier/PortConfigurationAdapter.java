package app.magnifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Paints ports and performs hit tests on them by delegating to a
 * realizer that is configured from a paint mode {@link Map}.
 * <p>
 * Which of painting, the contains test and the intersection test are
 * available depends on the strategies installed in the paint mode.
 */
public class PortConfigurationAdapter implements PaintableItem, StyledItem, HitTestable {

  /**
   * Key passed to RealizerConfigs.install together with the paint mode.
   */
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  /**
   * Property key under which configure stores the port on each per-port painter.
   */
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";

  /**
   * Shared template: zero size, null colors, no items. createPainter copies it, so one adapter's
   * painter changes do not reach another adapter.
   */
  private static final Flags DEFAULT_PAINTER =
    PortConfigurationAdapter.createDefaultPainter();

  private final Flags painter;
  private final boolean containsEnabled;
  private final boolean intersectsEnabled;
  private final boolean paintEnabled;
  private boolean selected;
  
  /**
   * Creates a new instance configured by the given paint mode.
   * <p>
   * If the paint mode has no entry for the default strategy class,
   * a default one is added to it.
   *
   * @param paintMode the paint mode that configures both the painting and hit testing.
   */
  public PortConfigurationAdapter(final Map paintMode) {
    // Must run before the checks below: it may add a default entry to paintMode. All three flags
    // are read once here, so later changes to the map do not enable or disable anything.
    painter = PortConfigurationAdapter.createPainter(paintMode);

    Class strategyClass;

    // The class is looked up once by name and cached in a static field; if it cannot be found,
    // this constructor throws NoClassDefFoundError.
    if (rgClass == null) {
      strategyClass = rgClass = PortConfigurationAdapter.loadClass("C.K.rg");
    }
    else {
      strategyClass = rgClass;
    }

    // Enabled only when the map's value for this class key is an instance of it; a missing key or
    // a wrong type disables the test.
    containsEnabled = PortConfigurationAdapter.hasInstanceFor(strategyClass, paintMode);

    if (gKClass == null) {
      strategyClass = gKClass = PortConfigurationAdapter.loadClass("C.K.gK");
    }
    else {
      strategyClass = gKClass;
    }

    intersectsEnabled = PortConfigurationAdapter.hasInstanceFor(strategyClass, paintMode);

    if (byClass == null) {
      strategyClass = byClass = PortConfigurationAdapter.loadClass("C.K.BY");
    }
    else {
      strategyClass = byClass;
    }

    paintEnabled = PortConfigurationAdapter.hasInstanceFor(strategyClass, paintMode);
  }

  /**
   * Indicates whether or not this item is selected.
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Sets whether or not this item is selected.
   */
  public void setSelected(final boolean selected) {
    this.selected = selected;
  }

  /**
   * Tests whether the given point lies in the given port.
   *
   * @param port the Port to be tested against.
   * @param x the x-coordinate of the test point
   * @param y the y-coordinate of the test point
   * @return <code>true</code> if (<code>x</code>,<code>y</code>) is contained
   * in the specified Port, <code>false</code> otherwise.
   * @throws IllegalStateException if no contains test is configured.
   */
  public boolean contains(final Port port, final double x, final double y) {
    if (containsEnabled) {
      // A new painter is built for each call, so the port's current location and selection are
      // used.
      final Flags flags = createPainterFor(port);

      return flags.contains(x, y);
    }

    throw new IllegalStateException("No ContainsTest implementation");
  }

  /**
   * Paints the given port.
   * <p>
   * The port is painted as selected only if this item is selected and the
   * port is selected for the given graphics context.
   *
   * @param port the port to be painted
   * @param gfx the graphics context to paint into.
   * @throws IllegalStateException if no painter is configured.
   * @see #isSelected()
   */
  public void paint(final Port port, final Graphics2D gfx) {
    if (paintEnabled) {
      final Flags flags = createPainterFor(port);

      // Overrides the selection set in configure with one that also depends on the graphics
      // context.
      flags.setSelected(isSelected() && Port.isSelectedFor(port, gfx));

      flags.paint(gfx);
      if (!Flags.controlFlag) {
        return;
      }
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  /**
   * Tests whether the given line segment intersects the given port.
   *
   * @param port the Port to be tested against.
   * @param x1 the x-coordinate of the start point
   * @param y1 the y-coordinate of the start point
   * @param x2 the x-coordinate of the end point
   * @param y2 the y-coordinate of the end point
   * @param intersection receives the intersection point.
   * @return <code>true</code> if the line section intersects the specified
   * Port, <code>false</code> otherwise.
   * @throws IllegalStateException if no intersection test is configured.
   */
  public boolean intersects(final Port port, final double x1, final double y1, final double x2, final double y2, final Point2D intersection) {
    if (intersectsEnabled) {
      final Flags flags = createPainterFor(port);

      return flags.findIntersection(x1, y1, x2, y2, intersection);
    }

    throw new IllegalStateException("No IntersectionTest implementation.");
  }

  /**
   * Returns the fill color.
   *
   * @see #setFillColor(java.awt.Color)
   */
  public Color getFillColor() {
    return painter.getFillColor();
  }

  /**
   * Sets the fill color.
   *
   * @see #getFillColor()
   */
  public void setFillColor(final Color color) {
    painter.setFillColor(color);
  }

  /**
   * Returns the line color.
   *
   * @see #setLineColor(java.awt.Color)
   */
  public Color getLineColor() {
    return painter.getLineColor();
  }

  /**
   * Sets the line color.
   *
   * @see #getLineColor()
   */
  public void setLineColor(final Color color) {
    painter.setLineColor(color);
  }

  /**
   * Returns the text color.
   *
   * @see #setTextColor(java.awt.Color)
   */
  public Color getTextColor() {
    return painter.getTextColor();
  }

  /**
   * Sets the text color.
   *
   * @see #getTextColor()
   */
  public void setTextColor(final Color color) {
    painter.setTextColor(color);
  }

  /**
   * Gets the style for this port.
   *
   * @see #setStyle(Style)
   */
  public Style getStyle() {
    return painter.getStyle();
  }
  
  /**
   * Sets the style for this port.
   *
   * @see #getStyle()
   */
  public void setStyle(final Style s) {
    painter.setStyle(s);
  }

  /**
   * Creates a painter for the given port based on the given one.
   *
   * @param paintMode the painter to base the configuration on.
   * @param port the port the configured painter instance will be used for.
   */
  protected Flags configure(final Flags paintMode, final Port port) {
    // Wraps the shared painter, so the port-specific settings below do not change the shared one.
    final SettingsPainter flags = new SettingsPainter(paintMode);

    flags.setProperty(PORT_KEY, port);

    flags.setLocation(Port.getLocation(port));

    // Selected only if both this item and the port are selected
    final boolean selected = (this.isSelected() && port.isSelected());

    flags.setSelected(selected);

    return flags;
  }

  private Flags createPainterFor(final Port port) {
    return configure(painter, port);
  }

  private static Flags createDefaultPainter() {
    final SettingsPainter painter = new SettingsPainter();

    painter.setSize(0.0, 0.0);
    painter.setFillColor(null);
    painter.setLineColor(null);
    painter.setTextColor(null);

    // Removes from the front until none are left, so the copied template has no items.
    while (painter.getItemCount() > 0) {
      painter.removeItem(painter.getItem(0));
    }

    return painter;
  }

  private static Flags createPainter(final Map paintMode) {
    Class strategyClass;

    if (boClass == null) {
      strategyClass = boClass = PortConfigurationAdapter.loadClass("C.K.BO");
    }
    else {
      strategyClass = boClass;
    }

    // When the map lacks an instance for this key, a DefaultBO is put into it. The caller's map is
    // changed.
    if (!PortConfigurationAdapter.hasInstanceFor(strategyClass, paintMode)) {
      if (boClass == null) {
        strategyClass = boClass = PortConfigurationAdapter.loadClass("C.K.BO");
      }
      else {
        strategyClass = boClass;
      }

      paintMode.put(strategyClass, new DefaultBO());
    }

    // Starts from a copy of the empty template, then applies the paint mode's settings.
    final SettingsPainter painter = new SettingsPainter(DEFAULT_PAINTER);

    RealizerConfigs.install(painter, TEMPORARY_KEY, paintMode);

    return painter;
  }

  private static boolean hasInstanceFor(final Class strategyClass, final Map paintMode) {
    final Object value = paintMode.get(strategyClass);

    // isInstance returns false for null, so a missing key counts as absent.
    return strategyClass.isInstance(value);
  }

  static Class rgClass;
  static Class gKClass;
  static Class byClass;
  static Class boClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an unchecked error, so callers have no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
