package com.raltavan.ias;

/** The exception thrown when a necessary operation does not fulfill access conditions. */
public class IASSecurityException extends IASException {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASSecurityException</code>. */
    public IASSecurityException() {
        super("Access condition not fulfilled");
    }

    /** Creates a new instance of <code>IASSecurityException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASSecurityException(String msg) {
        super(msg);
    }
}
