package app.magnifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.NodeIterator;
import app.graph.TreeNode;

/**
 * Undo and redo of realizer changes. A backup records copies of the given realizers as one step;
 * undo puts them back and keeps the replaced realizers, which redo puts in place again.
 */
public class UndoManager implements RealizerBackup {
  private final List undoSteps = new ArrayList();
  private final List redoSteps = new ArrayList();
  private final RedoAction redoAction = new RedoAction(this);

  public void backupRealizers(GraphSelectionModel selectionModel, EdgeCollection affectedEdges) {
    List step = new ArrayList();
    for (; affectedEdges.ok(); affectedEdges.next()) {
      EdgeRealizer r = selectionModel.getRealizer(affectedEdges.current());
      step.add(new Object[] {selectionModel, affectedEdges.current(), r.createCopy(r)});
    }
    addStep(step);
  }

  public void backupRealizers(GraphSelectionModel selectionModel, NodeIterator affectedNodes) {
    List step = new ArrayList();
    for (; affectedNodes.ok(); affectedNodes.next()) {
      Flags r = selectionModel.getRealizer(affectedNodes.current());
      step.add(new Object[] {selectionModel, affectedNodes.current(), r.createCopy(r)});
    }
    addStep(step);
  }

  private void addStep(List step) {
    undoSteps.add(step);
    redoSteps.clear();
    updateState(this);
  }

  /** Puts back the realizers of the last step and keeps the replaced ones for redo. */
  public void undo() {
    if (undoSteps.isEmpty()) return;
    redoSteps.add(swap((List) undoSteps.remove(undoSteps.size() - 1)));
    updateState(this);
  }

  /** Puts back the realizers that the last undo replaced. */
  public void redo() {
    if (redoSteps.isEmpty()) return;
    undoSteps.add(swap((List) redoSteps.remove(redoSteps.size() - 1)));
    updateState(this);
  }

  /** Exchanges each recorded realizer with the one its element has now. */
  private static List swap(List step) {
    for (int i = 0; i < step.size(); i++) {
      Object[] entry = (Object[]) step.get(i);
      GraphSelectionModel graph = (GraphSelectionModel) entry[0];
      if (entry[1] instanceof Edge) {
        Edge e = (Edge) entry[1];
        EdgeRealizer current = graph.getRealizer(e);
        graph.setRealizer(e, (EdgeRealizer) entry[2]);
        entry[2] = current;
      } else {
        TreeNode n = (TreeNode) entry[1];
        Flags current = graph.getRealizer(n);
        graph.setRealizer(n, (Flags) entry[2]);
        entry[2] = current;
      }
      graph.notifyChanges();
    }
    return step;
  }

  /** The Redo action of this manager. */
  public Action getRedoAction() {
    return redoAction;
  }

  /** Enables the manager's Redo action exactly when there is a step to redo. */
  static void updateState(UndoManager manager) {
    manager.redoAction.setEnabled(!manager.redoSteps.isEmpty());
  }
}
