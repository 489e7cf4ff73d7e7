package app.magnifier;

import app.graph.TreeNode;

/**
 * Node geometry of the target graph, read and written for source nodes through the maps.
 */
final class GraphMapsDataProvider implements app.layout.DataProvider {
  private final GraphMaps maps;

  GraphMapsDataProvider(GraphMaps maps) {
    this.maps = maps;
  }

  private Flags realizer(TreeNode node) {
    return maps.targetGraph.getRealizer(maps.node(node));
  }

  public double getCenterX(TreeNode node) {
    return realizer(node).getCenterX();
  }

  public double getCenterY(TreeNode node) {
    return realizer(node).getCenterY();
  }

  public void setCenter(TreeNode node, double x, double y) {
    realizer(node).setCenter(x, y);
  }
}
