package app.magnifier;

/**
 * Runs after a popup closed: gives the input back to the parent mode, unless a press is still held
 * (then mouseReleased does it) or a newer popup dropped this action.
 */
class PopupClosedRunnable implements Runnable {
  private final PopupCloseListener listener;

  PopupClosedRunnable(PopupCloseListener listener) {
    this.listener = listener;
  }

  public void run() {
    PopupInteraction owner = PopupCloseListener.getOwner(listener);
    if (PopupInteraction.getPendingRunnable(owner) == this && !PopupInteraction.isPressed(owner)) {
      owner.reactivateParent();
    }
  }
}
