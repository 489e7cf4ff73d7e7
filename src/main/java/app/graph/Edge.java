package app.graph;

/**
 * A directed edge of a {@link TreeNodeGroup}.
 */
public class Edge {
  final TreeNodeGroup owner;
  final TreeNode sourceNode;
  final TreeNode targetNode;
  int index;
  private boolean selected;
  private boolean skipped;

  protected Edge(TreeNodeGroup owner, TreeNode source, TreeNode target) {
    this.owner = owner;
    this.sourceNode = source;
    this.targetNode = target;
  }

  public TreeNode source() { return sourceNode; }
  public TreeNode target() { return targetNode; }
  public int index() { return index; }
  public TreeNodeGroup getOwner() { return owner; }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }
  public boolean isSkipped() { return skipped; }
  public void setSkipped(boolean skipped) { this.skipped = skipped; }

  /** The next incoming edge of the target, or null. */
  public Edge nextEdge() {
    return following(targetNode.inEdges);
  }

  /** The next outgoing edge of the source, or null. */
  public Edge previousEdge() {
    return following(sourceNode.outEdges);
  }

  private Edge following(java.util.List chain) {
    int i = chain.indexOf(this) + 1;
    return i > 0 && i < chain.size() ? (Edge) chain.get(i) : null;
  }
}
