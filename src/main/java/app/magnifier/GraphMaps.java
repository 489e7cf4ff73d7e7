/*
 * Keeps a two-way correspondence between the nodes and edges of a source graph and their copies in
 * a target graph, and runs a spring-embedder layout over a chosen component. putNode and putEdge
 * fill the forward and reverse maps together, so node and edge find the copy of an original and
 * reverseNode and reverseEdge go back again. clear empties all four maps at once. applyLayout
 * gives the embedder a data provider built around this object, so the layout reads these maps
 * while it runs.
 */
package app.magnifier;

import java.util.Collection;

/**
 * Stores the mapping of nodes and edges between a source graph and a
 * target graph, in both directions.
 */
final class GraphMaps {
  final GraphSelectionModel sourceGraph;
  final app.layout.DataProvider layouter;
  final GraphSelectionModel targetGraph;
  /**
   * Keyed by original and valued by copy; the reverse maps hold the same pairs swapped.
   */
  private final ObjectMap edgeMap;
  private final ObjectMap nodeMap;
  private final ObjectMap reverseEdgeMap;
  private final ObjectMap reverseNodeMap;

  GraphMaps(
      GraphSelectionModel sourceGraph,
      app.layout.DataProvider layouter,
      GraphSelectionModel targetGraph) {
    this.sourceGraph = sourceGraph;
    this.layouter = layouter;
    this.targetGraph = targetGraph;
    edgeMap = new ObjectMap();
    nodeMap = new ObjectMap();
    reverseEdgeMap = new ObjectMap();
    reverseNodeMap = new ObjectMap();
  }

  app.graph.TreeNode reverseNode(app.graph.TreeNode node) {
    return (app.graph.TreeNode) reverseNodeMap.get(node);
  }

  app.graph.TreeNode node(app.graph.TreeNode node) {
    return (app.graph.TreeNode) nodeMap.get(node);
  }

  app.graph.Edge reverseEdge(app.graph.Edge edge) {
    return (app.graph.Edge) reverseEdgeMap.get(edge);
  }

  app.graph.Edge edge(app.graph.Edge edge) {
    return (app.graph.Edge) edgeMap.get(edge);
  }

  void applyLayout(Collection componentNodes,
          Collection componentEdges) {
      // Each call wraps this object in a fresh provider, so the embedder sees the maps as they are
      // at that moment.
      app.layout.SpringEmbedder embedder = new app.layout.SpringEmbedder(createProvider());
      embedder.doLayout(sourceGraph,
                     app.layout.Cursors.nodes(componentNodes),
                     app.layout.Cursors.edges(componentEdges),
                     targetGraph);
  }

  void clear(){
    edgeMap.clear();
    nodeMap.clear();
    reverseEdgeMap.clear();
    reverseNodeMap.clear();
  }
  void putNode(app.graph.TreeNode orig, app.graph.TreeNode pivot) {
    nodeMap.put(orig, pivot);
    reverseNodeMap.put(pivot, orig);
  }

  void putEdge(app.graph.Edge orig, app.graph.Edge pivot) {
    edgeMap.put(orig, pivot);
    reverseEdgeMap.put(pivot, orig);
  }

  app.layout.DataProvider createProvider() {
    return new GraphMapsDataProvider(this);
  }
  
}
