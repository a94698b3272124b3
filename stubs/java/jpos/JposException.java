// Stand-in for the JavaPOS API shipped with the Bixolon SDK (no registry serves it).
package jpos;

public class JposException extends Exception {
    private final int errorCode;

    public JposException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
