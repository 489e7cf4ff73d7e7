package app.magnifier;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupCloseListener implements PopupMenuListener{
  private final PopupInteraction owner;
  PopupCloseListener(PopupInteraction interaction) {
    owner = interaction;
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  /**
   * Drops any pending close action, so an earlier close does not fire while the popup is showing.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // with the new visibility of the popup we make sure there is no pending runnable
    PopupInteraction.setPendingRunnable(owner,null);
  }

  /**
   * The listener removes itself, so it handles one close per registration. The close action is
   * queued to run after the current event is handled.
   */
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    // remove this listener from the popup and register a new pending runnable
    ((JPopupMenu)(e.getSource())).removePopupMenuListener(this);
    PopupInteraction.setPendingRunnable(owner,new PopupClosedRunnable(this));

    // next we insert this runnable into the event queue
    SwingUtilities.invokeLater(PopupInteraction.getPendingRunnable(owner));
  }

  static PopupInteraction getOwner(PopupCloseListener listener) {
    return listener.owner;
  }
}
