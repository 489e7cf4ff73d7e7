package app.magnifier;

import java.util.Set;

/**
 * Accepts an object exactly when the wrapped set contains it, so acceptance follows the set's
 * equality rules.
 */
class NodeSetFilter implements app.util.ObjectFilter {
  private final Set nodes;
  private final NodeFilterHost owner;
  
  NodeSetFilter(NodeFilterHost owner,Set nodes) {
    this.owner = owner;
    this.nodes = nodes;
  }
  
  public boolean accept(Object obj) {
    return nodes.contains(obj);
  }
}
