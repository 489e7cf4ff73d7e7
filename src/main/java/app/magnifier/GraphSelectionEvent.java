package app.magnifier;

/**
 * Reports that the selection state of a node, edge, label, bend or port changed.
 */
public class GraphSelectionEvent {
  private final GraphSelectionModel graph;
  private final Object subject;

  public GraphSelectionEvent(GraphSelectionModel graph, Object subject) {
    this.graph = graph;
    this.subject = subject;
  }

  public GraphSelectionModel getGraph() {
    return graph;
  }

  /** The item whose selection changed. */
  public Object getSubject() {
    return subject;
  }
}
