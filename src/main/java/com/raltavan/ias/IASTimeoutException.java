package com.raltavan.ias;

/** Exception to be raised when an operation fails due to timeouts. */
public class IASTimeoutException extends IASException {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASTimeoutException</code>. */
    public IASTimeoutException() {
        super("Timeout?");
    }

    /** Creates a new instance of <code>IASTimeoutException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASTimeoutException(String msg) {
        super(msg);
    }
}
