package app.magnifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This Swing action delegates action events to the controller
 * in order to issue the associated command.
 */
class CommandAction extends AbstractAction {
    private final ActionController controller;

    /**
     * Constructor defining the receiver and the name.
     *
     * @param host  the controller receiving the commands.
     * @param text  the text to display by the action item.
     */
    CommandAction(ActionController host, String text) {
        super(text);
        this.controller = host;
    }

    /**
     * Forwards the event to the controller as command 3.
     *
     * @param e the incoming action event.
     */
    public void actionPerformed(ActionEvent e) {
        // Every firing sends the same code 3; only the argument varies, which the controller
        // derives from this event before the call.
        controller.handleCommand((byte) 3, controller.commandArgument(e));
    }
}
