package C.K;

/**
 * A strategy kind of a realizer configuration; no members are called.
 */
public interface BO {
}
