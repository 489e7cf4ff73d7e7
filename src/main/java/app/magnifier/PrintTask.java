/*
 * Shows the print dialog for the preview's printer job and, if the user accepts, prints and then
 * queues an AfterPrintTask on the Swing event thread.
 */
package app.magnifier;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintTask implements Runnable {
   public void run() {
      if (PrintPreview.getPrinterJob(PrintAction.getPreview(action)).printDialog())
         try {
            PrintPreview.getPrinterJob(PrintAction.getPreview(action)).print();
            SwingUtilities.invokeLater(new AfterPrintTask(this));
         } catch (PrinterException e) {
            // A print failure is only logged, and the follow-up task is not queued.
            e.printStackTrace();
         }

   }

   private final PreviewPanel panel;
   private final PrintPreview printer;
   private final PrintAction action;
   PrintTask(PrintAction action, PreviewPanel p, PrintPreview printer) {
      this.action = action;
      this.panel = p;
      this.printer = printer;
   }
   static PreviewPanel getPanel(PrintTask t) { return t.panel; }
   static PrintPreview getPrinter(PrintTask t) { return t.printer; }
}
