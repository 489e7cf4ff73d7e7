package app.magnifier;

/**
 * A named routing context: one strategy per field, as ContextRegistry binds them.
 */
final class RouteContext {
  RouteListener routeListener;
  RoutePlacer routePlacer;
  EdgePainter edgePainter;
  ShapeProvider shapeProvider;
  RouteTracker routeTracker;
  PathCalculator pathCalculator;
  EdgeHitTester edgeHitTester;
  WidthProvider widthProvider;
  ComponentMapper componentMapper;
  ResultHandler resultHandler;
  BendHandler bendHandler;
  ScoreCalculator scoreCalculator;
  PenaltyHandler penaltyHandler;
  RouteEvaluator routeEvaluator;
  ConstraintChecker constraintChecker;
  RouteFinder routeFinder;

  /** The name is the key the context is registered under; it is not kept here. */
  RouteContext(String name) {
  }
}
