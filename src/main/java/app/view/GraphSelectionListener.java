package app.view;

import app.magnifier.GraphSelectionEvent;

/**
 * Receives the selection changes of a graph.
 */
public interface GraphSelectionListener {
  void onGraph2DSelectionEvent(GraphSelectionEvent event);
}
