/*
 * A checked exception that carries no message or cause.
 */
package com.intellij.crypt;

public class DecryptionException extends Exception {

    public DecryptionException() {
        super();
    }

}
