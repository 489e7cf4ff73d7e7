package app.magnifier;

import java.util.HashMap;

/**
 * A map from objects to objects.
 */
final class ObjectMap extends HashMap {
}
