package app.magnifier;

import java.awt.event.ActionEvent;

/**
 * Receives the commands of {@link CommandAction}s.
 */
interface ActionController {
  /** Issues the command with the given code. */
  void handleCommand(byte code, Object argument);

  /** The argument of the command an action event issues. */
  Object commandArgument(ActionEvent e);
}
