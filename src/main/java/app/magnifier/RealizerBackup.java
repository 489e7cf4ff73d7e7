package app.magnifier;

import app.graph.EdgeCollection;
import app.graph.NodeIterator;

/**
 * Backs up realizer state for a set of edges or nodes.
 */
public interface RealizerBackup {

  /**
   * Backs up the realizers of the given edges.
   */
  void backupRealizers(GraphSelectionModel selectionModel, EdgeCollection affectedEdges);

  /**
   * Backs up the realizers of the given nodes.
   */
  void backupRealizers(GraphSelectionModel selectionModel, NodeIterator affectedNodes);

}
