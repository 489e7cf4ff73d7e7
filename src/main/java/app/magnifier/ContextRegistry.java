/*
 * Keeps named routing contexts, each built by register from a map keyed by strategy interface
 * class, and answers per-type lookups against them. A caller typically starts from
 * createDefaultBindings, adds further implementations, then calls register; attach later switches
 * a ClassResolver to a stored context. The default context is created once in the constructor and
 * is never stored in the name map, so lookup and attach cannot reach it by name.
 */
package app.magnifier;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContextRegistry {
    /**
     * Holds only the required bend handler and path calculator; every other strategy field stays
     * unset.
     */
    private final RouteContext defaultContext;
    /**
     * A read-only view over the map's key set, so it reflects later register and unregister calls
     * without being rebuilt.
     */
    Set names;
    Map contexts;
    
    private ContextRegistry() {
        defaultContext = new RouteContext("DEFAULT");
        defaultContext.bendHandler = new NodeBendHandler();
        defaultContext.pathCalculator = new PathCalculatorImpl();
        contexts = new HashMap();
        names = Collections.unmodifiableSet(contexts.keySet());
    }
    
    /**
     * Returns a fresh, modifiable map holding new instances of the two bindings register insists
     * on, so callers can add more entries without touching shared state.
     */
    public Map createDefaultBindings() {
        Map b = new HashMap();
        b.put(BendHandler.class, new NodeBendHandler());
        b.put(PathCalculator.class, new PathCalculatorImpl());
        return b;
    }

    /**
     * Keys are matched by exact class object, so an entry stored under an implementation class
     * rather than its interface is ignored and that field stays null.
     */
    public void register(String name, Map bindings) {
        RouteContext context = new RouteContext(name);
        context.routeListener = (RouteListener) bindings.get(RouteListener.class);
        context.routePlacer = (RoutePlacer) bindings.get(RoutePlacer.class);
        context.edgePainter = (EdgePainter) bindings.get(EdgePainter.class);
        context.shapeProvider = (ShapeProvider) bindings.get(ShapeProvider.class);
        context.routeTracker = (RouteTracker) bindings.get(RouteTracker.class);
        context.pathCalculator = (PathCalculator) bindings.get(PathCalculator.class);
        context.edgeHitTester = (EdgeHitTester) bindings.get(EdgeHitTester.class);
        context.widthProvider = (WidthProvider) bindings.get(WidthProvider.class);
        context.componentMapper = (ComponentMapper) bindings.get(ComponentMapper.class);
        context.resultHandler = (ResultHandler) bindings.get(ResultHandler.class);
        context.bendHandler = (BendHandler) bindings.get(BendHandler.class);
        context.scoreCalculator = (ScoreCalculator) bindings.get(ScoreCalculator.class);
        context.penaltyHandler = (PenaltyHandler) bindings.get(PenaltyHandler.class);
        context.routeEvaluator = (RouteEvaluator) bindings.get(RouteEvaluator.class);
        context.constraintChecker = (ConstraintChecker) bindings.get(ConstraintChecker.class);
        context.routeFinder = (RouteFinder) bindings.get(RouteFinder.class);
        // The checks run before the put, so a map lacking either required binding throws and
        // leaves any context already stored under that name in place.
        if (context.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
        if (context.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
        // A name that is already registered is replaced.
        contexts.put(name, context);
    }
    
    /**
     * Returns null when the name is unknown, when the type is not one of the listed interfaces, or
     * when that binding was never supplied. The type must be the interface itself, because a
     * subclass or implementation class falls through every comparison.
     */
    public Object lookup(String name, Class type) {
        RouteContext context = (RouteContext) contexts.get(name);
        if (context == null) return null;
        else if (type == RouteListener.class) return context.routeListener;
        else if (type == RoutePlacer.class) return context.routePlacer;
        else if (type == EdgePainter.class) return context.edgePainter;
        else if (type == ShapeProvider.class) return context.shapeProvider;
        else if (type == RouteTracker.class) return context.routeTracker;
        else if (type == PathCalculator.class) return context.pathCalculator;
        else if (type == EdgeHitTester.class) return context.edgeHitTester;
        else if (type == WidthProvider.class) return context.widthProvider;
        else if (type == ComponentMapper.class) return context.componentMapper;
        else if (type == ResultHandler.class) return context.resultHandler;
        else if (type == BendHandler.class) return context.bendHandler;
        else if (type == ScoreCalculator.class) return context.scoreCalculator;
        else if (type == PenaltyHandler.class) return context.penaltyHandler;
        else if (type == RouteEvaluator.class) return context.routeEvaluator;
        else if (type == ConstraintChecker.class) return context.constraintChecker;
        else if (type == RouteFinder.class) return context.routeFinder;
        return null;
    }

    RouteContext getDefaultContext() {
        return defaultContext;
    }

    /**
     * Switches the resolver to the named context; an unknown name is rejected.
     */
    public void attach(ClassResolver resolver, String name) {
        RouteContext context = (RouteContext) contexts.get(name);
        if (context != null) {
            // Switching to the context the resolver already uses returns at once, so neither the
            // evaluator nor the resolver is notified again.
            if (ClassResolver.getContext(resolver) == context) return;
            ClassResolver.setContext(resolver, context);
            // The new context's evaluator, if it has one, is initialized before the resolver is
            // told about the change.
            if (ClassResolver.getContext(resolver).routeEvaluator != null) ClassResolver.getContext(resolver).routeEvaluator.initialize(resolver);
            resolver.contextChanged();
            if (!Flags.enabled) return;
        }
        throw new IllegalArgumentException();
    }

    public Set getNames() {
        return names;
    }

    public void unregister(String name) {
        contexts.remove(name);
    }

    /**
     * The argument is not used; construction is identical to the private constructor.
     */
    ContextRegistry(RegistryAccess access) {
        this();
    }
}
