package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph: creates and removes nodes and edges, keeps their order and numbers them by it.
 */
public class TreeNodeGroup {
  private final List nodeList = new ArrayList();
  private final List edgeList = new ArrayList();
  private final List listeners = new ArrayList();

  public TreeNode createNode() {
    TreeNode n = new TreeNode(this);
    n.index = nodeList.size();
    nodeList.add(n);
    return n;
  }

  public Edge createEdge(TreeNode source, TreeNode target) {
    Edge e = new Edge(this, source, target);
    e.index = edgeList.size();
    edgeList.add(e);
    source.outEdges.add(e);
    target.inEdges.add(e);
    return e;
  }

  /** Removes the node and its edges; the node still knows this group afterwards. */
  public void removeNode(TreeNode n) {
    for (EdgeCollection ec = n.edges(); ec.ok(); ec.next()) removeEdge(ec.current());
    nodeList.remove(n);
    renumberNodes();
  }

  /** Puts a removed node back into this graph (event type 6). */
  public void reinsertNode(TreeNode n) {
    n.group = this;
    n.index = nodeList.size();
    nodeList.add(n);
    fireGraphEvent(new GraphEvent(GraphEvent.NODE_REINSERTED, n));
  }

  public void removeEdge(Edge e) {
    if (!edgeList.remove(e)) return;
    e.sourceNode.outEdges.remove(e);
    e.targetNode.inEdges.remove(e);
    for (int i = 0; i < edgeList.size(); i++) ((Edge) edgeList.get(i)).index = i;
  }

  public boolean contains(TreeNode n) {
    return n.group == this && nodeList.contains(n);
  }

  public int getNodeCount() { return nodeList.size(); }
  public int getEdgeCount() { return edgeList.size(); }
  public NodeIterator nodes() { return new NodeIterator(nodeList); }
  public EdgeCollection edges() { return new EdgeCollection(edgeList); }
  public NodeIterator nodeIterator() { return nodes(); }
  public EdgeCollection edgeCursor() { return edges(); }

  /** Opens a batch of changes (event type 12). */
  public void firePreEvent() {
    fireGraphEvent(new GraphEvent(GraphEvent.PRE_EVENT, null));
  }

  /** Closes a batch of changes (event type 13). */
  public void firePostEvent() {
    fireGraphEvent(new GraphEvent(GraphEvent.POST_EVENT, null));
  }

  public void addGraphListener(GraphListener l) { listeners.add(l); }

  protected void fireGraphEvent(GraphEvent event) {
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++) ((GraphListener) l[i]).onGraphEvent(event);
  }

  private void renumberNodes() {
    for (int i = 0; i < nodeList.size(); i++) ((TreeNode) nodeList.get(i)).index = i;
  }
}
