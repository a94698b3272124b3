package com.raltavan.smartcardio;

import java.util.Arrays;

/**
 * Response APDU (ISO/IEC 7816-4): the response data followed by the two status bytes SW1 SW2.
 */
public final class ResponseAPDU {

    private final byte[] apdu;

    public ResponseAPDU(byte[] apdu) {
        if (apdu.length < 2) {
            throw new IllegalArgumentException("A response APDU must be at least 2 bytes long");
        }
        this.apdu = apdu.clone();
    }

    public byte[] getData() {
        return Arrays.copyOf(apdu, apdu.length - 2);
    }

    public int getSW1() {
        return apdu[apdu.length - 2] & 0xff;
    }

    public int getSW2() {
        return apdu[apdu.length - 1] & 0xff;
    }

    /** SW1 and SW2 as one value, e.g. 0x9000. */
    public int getSW() {
        return (getSW1() << 8) | getSW2();
    }

    public byte[] getBytes() {
        return apdu.clone();
    }
}
