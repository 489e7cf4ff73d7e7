package app.magnifier;

/**
 * A named routing context: one strategy per field, as ContextRegistry binds them.
 */
final class RouteContext {
  final String name;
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

  RouteContext(String name) {
    this.name = name;
  }
}
