package app.graph;

/**
 * Change of a graph: 12 and 13 open and close a batch of changes, 6 reports a reinserted node
 * (data: the node).
 */
public class GraphEvent {
  public static final int NODE_REINSERTED = 6;
  public static final int PRE_EVENT = 12;
  public static final int POST_EVENT = 13;

  private final TreeNodeGroup graph;
  private final int type;
  private final Object data;

  public GraphEvent(TreeNodeGroup graph, int type, Object data) {
    this.graph = graph;
    this.type = type;
    this.data = data;
  }

  public TreeNodeGroup getGraph() { return graph; }
  public int getType() { return type; }
  public Object getData() { return data; }
}
