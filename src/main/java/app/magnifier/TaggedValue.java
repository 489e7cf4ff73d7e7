/*
 * Pairs a value with a byte kind tag, both fixed at construction.
 */
package app.magnifier;

final class TaggedValue {
   final Object value;
   final byte kind;
   TaggedValue(Object v, byte k) { value = v; kind = k; }
}
