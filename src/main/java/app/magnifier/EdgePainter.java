package app.magnifier;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Strategy for painting an edge path.
 */
public interface EdgePainter {

  /**
   * Paints the fill of the edge path.
   *
   * @param graph the graph to operate on.
   * @param edgeRealizer the edge realizer of the painted edge.
   * @param edgePath the path of the edge.
   * @param gfx the current graphics context for painting.
   * @param selected if the specified edge is selected
   * @see #paintEdgeOutline(GraphSelectionModel, EdgeRealizer, java.awt.geom.GeneralPath, java.awt.Graphics2D, boolean)
   */
  void paintEdgeFill(final GraphSelectionModel graph, final EdgeRealizer edgeRealizer, final GeneralPath edgePath, final Graphics2D gfx, final boolean selected);

  /**
   * Paints the outline of the edge path.
   *
   * @param graph the graph to operate on.
   * @param edgeRealizer the edge realizer of the painted edge.
   * @param edgePath the path of the edge.
   * @param gfx the current graphics context for painting.
   * @param selected if the specified edge is selected
   * @see #paintEdgeFill(GraphSelectionModel, EdgeRealizer, java.awt.geom.GeneralPath, java.awt.Graphics2D, boolean)
   */
  void paintEdgeOutline(final GraphSelectionModel graph, final EdgeRealizer edgeRealizer, final GeneralPath edgePath, final Graphics2D gfx, final boolean selected);
}
