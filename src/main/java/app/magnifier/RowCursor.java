package app.magnifier;

/**
 * A {@link Stepper} that walks rows of nodes or edges.
 */
interface RowCursor extends Stepper {
}
