/*
 * Declares no members, so instances carry no state beyond their identity.
 */
package app.magnifier;

class EmptyMarker {
}
