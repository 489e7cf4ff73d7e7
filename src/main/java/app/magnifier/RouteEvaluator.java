package app.magnifier;

/**
 * Routing context strategy: evaluates routes; initialised when its context is attached to an edge.
 */
public interface RouteEvaluator {
  void initialize(ClassResolver resolver);
}
