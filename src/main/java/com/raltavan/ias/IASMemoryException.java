package com.raltavan.ias;

/** Exception to be raised when an operation fails due to a lack of available memory on the card. */
public class IASMemoryException extends IASException {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASMemoryException</code>. */
    public IASMemoryException() {
        // Default text for callers without a status word; IASException.get uses the message
        // constructor instead.
        super("Not enough memory on smart card device");
    }

    /** Creates a new instance of <code>IASMemoryException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASMemoryException(String msg) {
        super(msg);
    }
}
