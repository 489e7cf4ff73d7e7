package app.magnifier;

/**
 * Empty marker type; callers pass null.
 */
final class AccessTag {
}
