package app.magnifier;

import javax.swing.event.ChangeEvent;

/**
 * Listener for changes to the model.
 */
public interface ModelChangeListener {

  /**
   * onAdded, onRemoved and onChanged receive an event; onReset receives none.
   */
  void onAdded(ChangeEvent evt);

  void onRemoved(ChangeEvent evt);

  void onChanged(ChangeEvent evt);

  void onReset();
}
