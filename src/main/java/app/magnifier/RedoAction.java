package app.magnifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that issues <em>Redo</em> i.e. re-execution of a previously
 * undone command. The action is performed on the associated undo manager.
 */
final class RedoAction extends AbstractAction {
    private final UndoManager manager;

    /**
     * Creates the initially disabled action. The action dispatches
     * the call explicitly to the attached undo manager.
     *
     * @param manager  the undo manager to redo on.
     */
    RedoAction(UndoManager manager) {
        super("Redo");
        this.manager = manager;
        // Starts disabled, so it cannot fire until something enables it.
        setEnabled(false);
    }

    /**
     * Automatically invoked when the action has been fired.
     *
     * @param e the incoming action event.
     */
    public void actionPerformed(ActionEvent e) {
        manager.redo();
        // Runs after redo so the state it updates reflects the command just redone.
        UndoManager.updateState(manager);
    }
}
