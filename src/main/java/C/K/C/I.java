package C.K.C;

/**
 * A strategy kind of a realizer configuration; no members are called.
 */
public interface I {
}
