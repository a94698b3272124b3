package com.raltavan.ias;

/** A specialization of <code>IASException</code> to be raised upon a wrong PIN entry. */
public class IASWrongPinException extends IASException {
    private static final long serialVersionUID = 1L;
    private final int remainingTries;

    /** Creates a new instance of <code>IASWrongPinException</code>. */
    public IASWrongPinException() {
        super("Wrong PIN");
        // -1 means the count is unknown; callers must check for it before showing a number.
        remainingTries = -1;
    }

    /** Creates a new instance of <code>IASWrongPinException</code>.
     * @param remainingTries the number of remaining PIN tries before
     * the PIN gets blocked by consumed tries.
     */
    public IASWrongPinException(int remainingTries) {
        super("Wrong PIN");
        // Stored as given without a range check.
        this.remainingTries = remainingTries;
    }

    /** Returns the number of remaining PIN tries.
     * @return the number of remaining PIN tries before the PIN
     * gets blocked by consumed tries (or -1 if unknown).
     */
    public int getRemainingTries() {
        return remainingTries;
    }
}
