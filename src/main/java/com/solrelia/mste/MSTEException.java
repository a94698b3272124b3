package com.solrelia.mste;

/**
 * Raised when an object cannot be encoded to MSTE, or when bytes are not valid MSTE.
 */
public class MSTEException extends Exception {
    public MSTEException(String message) {
        super(message);
    }

    public MSTEException(String message, Throwable cause) {
        super(message, cause);
    }
}
