package app.magnifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

/**
 * A window that shows how a printable prints on a page format, with a Print button that prints it
 * through the given printer job.
 */
public class PrintPreview extends JDialog {
  private final PrinterJob job;

  /**
   * Creates the preview and hands the printable and page format to the job, so that its print()
   * prints them.
   */
  public PrintPreview(Printable printable, PrinterJob job, PageFormat format) {
    super((Frame) null, "Print Preview");
    this.job = job;
    job.setPrintable(printable, format);
    PreviewPanel panel = new PreviewPanel(printable, format);
    getContentPane().add(new JButton(new PrintAction(this, panel)), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
  }

  static PrinterJob getPrinterJob(PrintPreview preview) { return preview.job; }
}
