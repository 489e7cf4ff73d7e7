package app.magnifier;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintTask implements Runnable {
   public void run() {
      // Printing happens only if the user confirms the dialog.
      if (PrintPreview.getPrinterJob(PrintAction.getPreview(this$0)).printDialog())
         try {
            PrintPreview.getPrinterJob(PrintAction.getPreview(this$0)).print();
            // The follow-up is queued on the event thread only after print() returns without a
            // PrinterException; a failure is only logged.
            SwingUtilities.invokeLater(new AfterPrintTask(this));
         } catch (PrinterException e) {
            e.printStackTrace();
         }

   }

   private final PreviewPanel panel;
   private final PrintPreview printer;
   private final PrintAction this$0;
   PrintTask(PrintAction this$0, PreviewPanel p, PrintPreview printer) {
      this.this$0 = this$0;
      this.panel = p;
      this.printer = printer;
   }
   static PreviewPanel getPanel(PrintTask t) { return t.panel; }
   static PrintPreview getPrinter(PrintTask t) { return t.printer; }
}
