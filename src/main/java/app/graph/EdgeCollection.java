package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Cursor over a snapshot of edges; later changes to the graph do not show through.
 */
public class EdgeCollection {
  private final List edgeList;
  private int pos;

  public EdgeCollection(Collection edges) {
    edgeList = new ArrayList(edges);
  }

  public boolean ok() { return pos < edgeList.size(); }
  public boolean hasNext() { return ok(); }
  public boolean hasCurrent() { return ok(); }
  public Edge current() { return (Edge) edgeList.get(pos); }
  public Edge edge() { return current(); }
  public void next() { pos++; }
  public void toFirst() { pos = 0; }
  public void reset() { toFirst(); }
  public int size() { return edgeList.size(); }
}
