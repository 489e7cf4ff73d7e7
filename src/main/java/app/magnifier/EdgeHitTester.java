package app.magnifier;

import java.awt.geom.GeneralPath;

/**
 * Strategy for hit testing an edge path.
 */
public interface EdgeHitTester {

  /**
   * Tests whether the given point hits the edge path.
   * @param graph the graph to operate on.
   * @param edgeRealizer the edge realizer of the tested edge.
   * @param edgePath the path of the edge.
   * @param x the <i>x</i> coordinate of the query point.
   * @param y the <i>y</i> coordinate of the query point.
   * @return <code>true</code> if the point hits the edge path.
   */
  boolean isHit(final GraphSelectionModel graph, final EdgeRealizer edgeRealizer, final GeneralPath edgePath, final double x, final double y);

  /**
   * Returns the index of the path segment hit by the given point.
   *
   * @param graph the graph to operate on.
   * @param edgeRealizer the edge realizer of the tested edge.
   * @param edgePath the path of the edge.
   * @param x the <i>x</i>-coordinate of the test point.
   * @param y the <i>y</i>-coordinate of the test point.
   * @return the index of the hit segment.
   */
  int getHitSegment(final GraphSelectionModel graph, final EdgeRealizer edgeRealizer, final GeneralPath edgePath, final double x, final double y);
}
