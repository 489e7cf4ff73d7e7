/*
 * Stand-in for the maker's protection key source, which is not available. It holds no key and
 * refuses every derivation, so the strings it guards stay hidden.
 */
package com.intellij.ide.protection.keys;

public final class KeySource {
    private KeySource() {
    }

    public static KeySource create(long seed, long salt, Object context) {
        return new KeySource();
    }

    /**
     * Always refuses: this stand-in holds no key.
     */
    public long derive(long selector) {
        throw new SecurityException("No protection key available");
    }
}
