package com.raltavan.ias;

/** Exception raised if the PIN does not follow the required format. */
public class IASPinFormatException extends IASException {
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of <code>IASPinFormatException</code> with the specified message.
     * @param msg the detail message.
     */
    public IASPinFormatException(String msg) {
        // Only a message constructor exists, so every raise must describe the format problem.
        super(msg);
    }
}
