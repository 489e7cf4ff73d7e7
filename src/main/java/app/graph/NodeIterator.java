package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor over a snapshot of nodes; later changes to the graph do not show through.
 */
public class NodeIterator {
  private final List nodeList;
  private int pos;

  public NodeIterator(Collection nodes) {
    nodeList = new ArrayList(nodes);
  }

  public boolean ok() { return pos < nodeList.size(); }
  public boolean hasNext() { return ok(); }
  public boolean hasCurrent() { return ok(); }
  public TreeNode current() { return (TreeNode) nodeList.get(pos); }
  public TreeNode node() { return current(); }
  public void next() { pos++; }
  public void advance() { next(); }
  public void toFirst() { pos = 0; }
  public int size() { return nodeList.size(); }
}
