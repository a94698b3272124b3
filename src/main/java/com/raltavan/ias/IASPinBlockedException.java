package com.raltavan.ias;

/** The exception thrown when a PIN is blocked. */
public class IASPinBlockedException extends IASException {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASPinBlockedException</code>. */
    public IASPinBlockedException() {
        // Same default text as IASSecurityException, so callers must tell the two apart by type,
        // not message.
        super("Access condition not fulfilled");
    }

    /** Creates a new instance of <code>IASPinBlockedException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASPinBlockedException(String msg) {
        super(msg);
    }
}
