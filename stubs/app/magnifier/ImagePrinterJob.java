/*
 * Stand-in for a printer's PrinterJob (a printer is a device, not available here). Its print dialog
 * gives the answer it was told, and print() renders the pages of its Printable into images that
 * can be read back. Members that nothing calls have the plainest body.
 */
package app.magnifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

public class ImagePrinterJob extends PrinterJob {
  private final boolean confirm;
  private Printable printable;
  private PageFormat format;
  /** The pages print() drew, one image each. */
  public final List pages = new Vector();
  /** The thread that asked for the print dialog, null until then. */
  public volatile Thread dialogThread;

  /** Creates a job whose print dialog is confirmed or cancelled as given. */
  public ImagePrinterJob(boolean confirm) {
    this.confirm = confirm;
  }

  public boolean printDialog() {
    dialogThread = Thread.currentThread();
    return confirm;
  }

  public void setPrintable(Printable painter) { setPrintable(painter, defaultPage()); }

  public void setPrintable(Printable painter, PageFormat format) {
    this.printable = painter;
    this.format = format;
  }

  /** Renders page after page on a white image until the printable has no such page. */
  public void print() throws PrinterException {
    for (int i = 0; ; i++) {
      BufferedImage page = new BufferedImage((int) Math.ceil(format.getWidth()),
          (int) Math.ceil(format.getHeight()), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = page.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, page.getWidth(), page.getHeight());
      int result = printable.print(g, format, i);
      g.dispose();
      if (result == Printable.NO_SUCH_PAGE) return;
      pages.add(page);
    }
  }

  public PageFormat defaultPage(PageFormat page) { return (PageFormat) page.clone(); }
  public PageFormat validatePage(PageFormat page) { return page; }
  public PageFormat pageDialog(PageFormat page) { return page; }
  public void setPageable(Pageable document) { }
  public void setCopies(int copies) { }
  public int getCopies() { return 1; }
  public String getUserName() { return null; }
  public void setJobName(String jobName) { }
  public String getJobName() { return null; }
  public void cancel() { }
  public boolean isCancelled() { return false; }
}
