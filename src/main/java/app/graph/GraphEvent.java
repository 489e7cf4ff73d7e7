package app.graph;

/**
 * Change of a graph: 12 and 13 open and close a batch of changes, 6 reports a reinserted node
 * (data: the node).
 */
public class GraphEvent {
  public static final int NODE_REINSERTED = 6;
  public static final int PRE_EVENT = 12;
  public static final int POST_EVENT = 13;

  private final int type;
  private final Object data;

  public GraphEvent(int type, Object data) {
    this.type = type;
    this.data = data;
  }

  public int getType() { return type; }
  public Object getData() { return data; }
}
