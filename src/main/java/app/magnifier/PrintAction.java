package app.magnifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action of the print preview: prints through the preview's printer job on a thread of its
 * own, so the event thread stays free while the print dialog and the printer work.
 */
class PrintAction extends AbstractAction {
  private final PrintPreview preview;
  private final PreviewPanel panel;

  PrintAction(PrintPreview preview, PreviewPanel panel) {
    super("Print");
    this.preview = preview;
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    new Thread(new PrintTask(this, panel, preview)).start();
  }

  static PrintPreview getPreview(PrintAction action) { return action.preview; }
}
