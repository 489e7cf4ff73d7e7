package app.magnifier;

/**
 * Runs on the event thread after a print job went through: closes the print preview.
 */
class AfterPrintTask implements Runnable {
  private final PrintTask task;

  AfterPrintTask(PrintTask task) {
    this.task = task;
  }

  public void run() {
    PrintTask.getPrinter(task).dispose();
  }
}
