package app.graph;

import java.util.Collection;

/**
 * A set of nodes together with the group that holds them.
 */
public class NodeContainer {
  private final TreeNodeGroup owner;
  private final Collection nodeSet;

  public NodeContainer(TreeNodeGroup owner, Collection nodes) {
    this.owner = owner;
    this.nodeSet = nodes;
  }

  public TreeNodeGroup getOwner() { return owner; }

  public NodeIterator nodes() { return new NodeIterator(nodeSet); }
}
