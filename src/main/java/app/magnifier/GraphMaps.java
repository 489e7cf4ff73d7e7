package app.magnifier;

import java.util.Collection;

/**
 * Stores the mapping of nodes and edges between a source graph and a
 * target graph, in both directions.
 */
final class GraphMaps {
  /**
   * Stores the node and edge mapping between a source graph and a target graph, in both
   * directions.
   */
  final GraphSelectionModel sourceGraph;
  final C.layout.DataProvider layouter;
  final GraphSelectionModel targetGraph;
  private final ObjectMap edgeMap;
  private final ObjectMap nodeMap;
  private final ObjectMap reverseEdgeMap;
  private final ObjectMap reverseNodeMap;

  GraphMaps(
      GraphSelectionModel sourceGraph,
      C.layout.DataProvider layouter,
      GraphSelectionModel targetGraph) {
    this.sourceGraph = sourceGraph;
    this.layouter = layouter;
    this.targetGraph = targetGraph;
    edgeMap = new ObjectMap();
    nodeMap = new ObjectMap();
    reverseEdgeMap = new ObjectMap();
    reverseNodeMap = new ObjectMap();
  }

  C.graph.TreeNode reverseNode(C.graph.TreeNode node) {
    return (C.graph.TreeNode) reverseNodeMap.get(node);
  }

  C.graph.TreeNode node(C.graph.TreeNode node) {
    return (C.graph.TreeNode) nodeMap.get(node);
  }

  C.graph.Edge reverseEdge(C.graph.Edge edge) {
    return (C.graph.Edge) reverseEdgeMap.get(edge);
  }

  C.graph.Edge edge(C.graph.Edge edge) {
    return (C.graph.Edge) edgeMap.get(edge);
  }

  /**
   * Lays out only the given component nodes and edges, with data read through these mappings.
   */
  void applyLayout(Collection componentNodes,
          Collection componentEdges) {
      C.layout.SpringEmbedder embedder = new C.layout.SpringEmbedder(createProvider());
      embedder.doLayout(sourceGraph,
                     C.layout.Cursors.nodes(componentNodes),
                     C.layout.Cursors.edges(componentEdges),
                     targetGraph);
  }

  /**
   * Clears all four maps together so the directions stay consistent.
   */
  void clear(){
    edgeMap.clear();
    nodeMap.clear();
    reverseEdgeMap.clear();
    reverseNodeMap.clear();
  }
  /**
   * Writes both directions at once; the reverse lookup relies on this.
   */
  void putNode(C.graph.TreeNode orig, C.graph.TreeNode pivot) {
    nodeMap.put(orig, pivot);
    reverseNodeMap.put(pivot, orig);
  }

  void putEdge(C.graph.Edge orig, C.graph.Edge pivot) {
    edgeMap.put(orig, pivot);
    reverseEdgeMap.put(pivot, orig);
  }

  C.layout.DataProvider createProvider() {
    return new GraphMapsDataProvider(this);
  }
  
}
