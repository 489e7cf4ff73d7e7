package app.magnifier;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * Provides context information for printing.
 */
public class PrintContext {

  //package protected fields
  PageFormat pageFormat;
  Graphics2D graphics;
  /**
   * Package-level fields are set by code in this package; this class only reads them back, so it
   * never changes or checks their values.
   */
  int x, y, width, height, pageIndex;

  /**
   * Returns the y position.
   */
  public int getY() {
    return y;
  }

  /**
   * Returns the x position.
   */
  public int getX() {
    return x;
  }

  /**
   * Returns the width.
   */
  public int getWidth() {
    return width;
  }

  /**
   * Returns the graphics context.
   */
  public Graphics2D getGraphics() {
    return graphics;
  }

  /**
   * Returns the page format.
   */
  public PageFormat getPageFormat() {
    return pageFormat;
  }

  /**
   * Returns the page index.
   */
  public int getPageIndex() {
    return pageIndex;
  }

  /**
   * Returns the height.
   */
  public int getHeight() {
    return height;
  }
}
