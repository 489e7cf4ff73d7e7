package app.graph;

/**
 * Receives the events a {@link TreeNodeGroup} fires.
 */
public interface GraphListener {
  void onGraphEvent(GraphEvent event);
}
