package ui.tree;

/**
 * Empty marker type for the access constructors; callers pass null.
 */
final class SelectionModelAccess {
}
