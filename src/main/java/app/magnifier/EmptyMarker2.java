/*
 * Empty class with no members, state or behavior.
 */
package app.magnifier;

class EmptyMarker2 {
}
