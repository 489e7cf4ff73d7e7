package app.magnifier;

/**
 * A named routing context: one strategy per field, as ContextRegistry binds them.
 */
final class RouteContext {
  ka routeListener;
  gv routePlacer;
  EdgePainter edgePainter;
  gf shapeProvider;
  Cd routeTracker;
  qs pathCalculator;
  EdgeHitTester edgeHitTester;
  CO widthProvider;
  rh componentMapper;
  rs resultHandler;
  BM bendHandler;
  gg scoreCalculator;
  g0 penaltyHandler;
  kb routeEvaluator;
  cK constraintChecker;
  QP routeFinder;

  /** The name is the key the context is registered under; it is not kept here. */
  RouteContext(String name) {
  }
}
