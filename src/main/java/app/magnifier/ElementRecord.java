package app.magnifier;

import javax.swing.text.Element;

/**
 * Holder for a Swing element and an associated string.
 */
final class ElementRecord {
    /**
     * Both fields start null and are assigned directly by code in this package.
     */
    Element element;
    String text;

    private ElementRecord() {
    }

    /**
     * Access constructor; the token is not used.
     */
    ElementRecord(final PrivateToken token) {
        // Delegates to the private constructor, so the token's value has no effect.
        this();
    }
}
