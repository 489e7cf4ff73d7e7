package app.magnifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Draws the first page as it will print: a white page of the page format's size with the
 * printable's drawing on it.
 */
class PreviewPanel extends JComponent {
  private final Printable printable;
  private final PageFormat format;

  PreviewPanel(Printable printable, PageFormat format) {
    this.printable = printable;
    this.format = format;
    setPreferredSize(new Dimension((int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight())));
  }

  protected void paintComponent(Graphics g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, (int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight()));
    Graphics2D page = (Graphics2D) g.create();
    try {
      printable.print(page, format, 0);
    } catch (PrinterException e) {
      e.printStackTrace();
    } finally {
      page.dispose();
    }
  }
}
