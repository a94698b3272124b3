package com.raltavan.smartcardio;

/**
 * Exception for smart card communication errors.
 */
/**
 * CardException ISO 定义
 */
public class CardException extends Exception {
    private static final long serialVersionUID = 1L;

    public CardException(String message) {
        super(message);
    }

    /**
     * Uses the cause's message instead of the given one, so cause must be non-null.
     */
    public CardException(String message, Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
