package app.magnifier;

import java.awt.BasicStroke;

/**
 * The line style of a realizer.
 */
public class Style extends BasicStroke {
  public static final Style LINE_1 = new Style(1f);

  public Style(float width) {
    super(width);
  }
}
