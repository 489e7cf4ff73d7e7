package app.magnifier;

/**
 * A piece of work done in steps; each call goes on where the last one stopped.
 */
interface Stepper {
  /** Does the next steps; true once the work is done. */
  boolean advance();
}
