/*
 * Checked exception that carries a message and, optionally, the underlying cause.
 */
package com.solrelia.lsmobile.security;

public class SecureElementException extends Exception {
    public SecureElementException(String message) {
        super(message);
    }

    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
    }
}
