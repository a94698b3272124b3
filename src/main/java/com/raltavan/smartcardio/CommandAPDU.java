/*
 * Builds and parses command APDUs as one immutable byte array. Every public builder goes through a
 * private constructor that checks Nc and Ne, picks the short or extended form and writes the bytes
 * once. The byte-array constructor works the other way: it copies its input and derives Nc, Ne and
 * the data position from the length bytes. getData and getBytes return copies, so the stored bytes
 * stay as they were built.
 */
package com.raltavan.smartcardio;

import java.util.Arrays;

/**
 * Command APDU (ISO/IEC 7816-4): header CLA INS P1 P2, then an optional body with Lc and data
 * (Nc bytes) and Le (Ne, the number of bytes expected back). The short form is used while
 * Nc &lt;= 255 and Ne &lt;= 256, the extended form otherwise. Ne 256 is coded as Le 00 and Ne 65536
 * as the extended Le 00 00. The int header arguments keep their low byte only.
 */
public final class CommandAPDU {

    private final byte[] apdu;
    private final int nc;
    private final int ne;
    /**
     * Index in apdu where the command data starts: 5 in short form, 7 in extended form, and 0 when
     * there is no data.
     */
    private final int dataOffset;

    public CommandAPDU(int cla, int ins, int p1, int p2) {
        this(cla, ins, p1, p2, null, 0, 0, 0);
    }

    public CommandAPDU(int cla, int ins, int p1, int p2, int ne) {
        this(cla, ins, p1, p2, null, 0, 0, ne);
    }

    public CommandAPDU(int cla, int ins, int p1, int p2, byte[] data) {
        this(cla, ins, p1, p2, data, 0, data == null ? 0 : data.length, 0);
    }

    public CommandAPDU(int cla, int ins, int p1, int p2, byte[] data, int ne) {
        this(cla, ins, p1, p2, data, 0, data == null ? 0 : data.length, ne);
    }

    public CommandAPDU(int cla, int ins, int p1, int p2, byte[] data, int dataOffset, int dataLength) {
        this(cla, ins, p1, p2, data, dataOffset, dataLength, 0);
    }

    private CommandAPDU(int cla, int ins, int p1, int p2, byte[] data, int dataOffset, int dataLength, int ne) {
        // When dataLength is 0 the offset and array checks are skipped, so a null data array is
        // accepted only with no data.
        if (dataLength < 0 || dataLength > 65535 || (dataLength > 0 && dataOffset < 0)
                || (dataLength > 0 && dataOffset + dataLength > data.length)) {
            throw new IllegalArgumentException("Invalid APDU data: offset " + dataOffset + ", length " + dataLength);
        }
        if (ne < 0 || ne > 65536) {
            throw new IllegalArgumentException("Ne out of range: " + ne);
        }
        this.nc = dataLength;
        this.ne = ne;
        // One length over its short limit makes both Lc and Le extended. For example, Nc 300 with
        // Ne 10 gives Lc 00 01 2C and Le 00 0A.
        boolean extended = nc > 255 || ne > 256;
        int lcLen = nc == 0 ? 0 : (extended ? 3 : 1);
        // Extended Le takes three bytes, with a leading 00, only when there is no Lc field,
        // because nothing else would mark the extended form; after an extended Lc, two bytes are
        // enough.
        int leLen = ne == 0 ? 0 : (extended ? (nc == 0 ? 3 : 2) : 1);
        byte[] b = new byte[4 + lcLen + nc + leLen];
        b[0] = (byte) cla;
        b[1] = (byte) ins;
        b[2] = (byte) p1;
        b[3] = (byte) p2;
        int p = 4;
        if (nc > 0) {
            if (extended) {
                b[p++] = 0;
                b[p++] = (byte) (nc >> 8);
            }
            b[p++] = (byte) nc;
            System.arraycopy(data, dataOffset, b, p, nc);
            p += nc;
        }
        // p has just moved past the data, so p - nc is where the data starts.
        this.dataOffset = nc > 0 ? p - nc : 0;
        if (ne > 0) {
            if (extended) {
                if (nc == 0) {
                    b[p++] = 0;
                }
                b[p++] = (byte) (ne >> 8);
            }
            // These casts produce the 00 codings: 65536 >> 8 is 256, whose low byte is 0, and the
            // low byte of 65536 is 0 too.
            b[p] = (byte) ne;
        }
        this.apdu = b;
    }

    /**
     * Parses a complete APDU in any of the seven ISO cases.
     */
    public CommandAPDU(byte[] apdu) {
        if (apdu.length < 4) {
            throw new IllegalArgumentException("APDU must be at least 4 bytes long");
        }
        this.apdu = apdu.clone();
        int len = apdu.length;
        // l1 is the byte after the header: Le in case 2S, Lc in cases 3S and 4S, or the 00 that
        // opens the extended form.
        int l1 = len > 4 ? apdu[4] & 0xff : 0;
        if (len == 4) {
            nc = 0;
            ne = 0;
            dataOffset = 0;
        } else if (len == 5) {
            nc = 0;
            ne = l1 == 0 ? 256 : l1;
            dataOffset = 0;
        } else if (l1 != 0) {
            nc = l1;
            dataOffset = 5;
            if (len == 5 + l1) {
                ne = 0;
            } else if (len == 6 + l1) {
                int le = apdu[len - 1] & 0xff;
                ne = le == 0 ? 256 : le;
            } else {
                throw new IllegalArgumentException("Invalid APDU: length " + len + ", Lc " + l1);
            }
        } else if (len >= 7) {
            // l2 is the two bytes after the 00: it is Le when the APDU ends there, and Lc
            // otherwise.
            int l2 = ((apdu[5] & 0xff) << 8) | (apdu[6] & 0xff);
            if (len == 7) {
                nc = 0;
                ne = l2 == 0 ? 65536 : l2;
                dataOffset = 0;
            } else if (l2 == 0) {
                throw new IllegalArgumentException("Invalid APDU: extended Lc is 0");
            } else {
                nc = l2;
                dataOffset = 7;
                if (len == 7 + l2) {
                    ne = 0;
                } else if (len == 9 + l2) {
                    int le = ((apdu[len - 2] & 0xff) << 8) | (apdu[len - 1] & 0xff);
                    ne = le == 0 ? 65536 : le;
                } else {
                    throw new IllegalArgumentException("Invalid APDU: length " + len + ", Lc " + l2);
                }
            }
        } else {
            throw new IllegalArgumentException("Invalid APDU: length " + len + ", first length byte 0");
        }
    }

    public int getCLA() {
        return apdu[0] & 0xff;
    }

    public int getINS() {
        return apdu[1] & 0xff;
    }

    public int getP1() {
        return apdu[2] & 0xff;
    }

    public int getP2() {
        return apdu[3] & 0xff;
    }

    /** Number of data bytes (Nc). */
    public int getNc() {
        return nc;
    }

    /** Maximum number of response data bytes expected (Ne). */
    public int getNe() {
        return ne;
    }

    public byte[] getData() {
        // With no data, dataOffset and nc are both 0, so the copy is empty.
        return Arrays.copyOfRange(apdu, dataOffset, dataOffset + nc);
    }

    public byte[] getBytes() {
        return apdu.clone();
    }
}
