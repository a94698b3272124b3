package com.raltavan.ias;

/** A general exception thrown by the IAS API. */
public class IASException extends Exception {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASException(String msg) {
        super(msg);
    }

    /** Creates a new instance of <code>IASException</code> with the specified message.
     * @param msg the detail message.
     * @param cause the cause of this exception.
     */
    public IASException(String msg, Throwable cause) {
        // The cause's message is appended to the detail text, so cause must not be null here.
        super(msg + ": " + cause.getMessage(), cause);
    }

    /** Returns an appropriate IASException instance for a given APDU status word.
     * @param msg the base error message.
     * @param cmd the failing command's name (may be null).
     * @param sw the received status word.
     * @return a specialized IASException instance.
     */
    public static IASException get(String msg, String cmd, int sw) {
        String s;
        if (cmd == null) {
            // %X prints the status in uppercase hex without a prefix, e.g. 0x6a84 becomes "6A84".
            s = String.format("%s: status %X", msg, sw);
        } else {
            s = String.format("%s: %s returned status %X", msg, cmd, sw);
        }

        // Only these three status words get a subclass; any other value yields a plain
        // IASException.
        switch (sw) {
        case 0x6448:    return new IASTimeoutException(s + " (timeout?)");
        case 0x6982:    return new IASSecurityException(s + " (access condition not fulfilled)");
        case 0x6a84:    return new IASMemoryException(s + " (not enough memory on card)");
        default:        return new IASException(s);
        }
    }
}
