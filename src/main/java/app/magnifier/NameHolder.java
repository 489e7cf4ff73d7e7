package app.magnifier;

import java.io.Serializable;

/**
 * A simple {@link Serializable javabean} that provides a String property.
 */
final class NameHolder implements java.io.Serializable{
    /**
     * Bean state is just this name, serialized with it.
     */
    String name;
}
