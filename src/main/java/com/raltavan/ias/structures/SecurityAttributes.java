/*
 * Wraps a raw security-attribute byte string and answers, per operation, whether access is never
 * or always allowed by scanning its mode-byte records. Several operation names share one bit
 * number.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.IASException;
import com.raltavan.ias.asn1.ASN1TypeWrap;

import java.util.Arrays;

@ASN1TypeWrap("encoded")
public class SecurityAttributes {
    /**
     * Values are bit positions in a mode byte, not masks; names with the same value are checked
     * identically, so OP_VERIFY and OP_TERMINATE both test bit 5.
     */
    public static final int OP_GET_DATA = 0;
    public static final int OP_READ = OP_GET_DATA;
    public static final int OP_PUT_DATA = 1;
    public static final int OP_UPDATE = OP_PUT_DATA;
    public static final int OP_CREATE = OP_PUT_DATA;

    public static final int OP_GENERATE_KEY_PAIR = 3;
    public static final int OP_DEACTIVATE = OP_GENERATE_KEY_PAIR;
    public static final int OP_MUTUAL_AUTH = OP_GENERATE_KEY_PAIR;

    public static final int OP_PSO_DECIPHER = 4;
    public static final int OP_RESET_RETRY_COUNTER = OP_PSO_DECIPHER;
    public static final int OP_ACTIVATE = OP_PSO_DECIPHER;

    public static final int OP_INTERNAL_AUTH = 5;
    public static final int OP_EXTERNAL_AUTH = OP_INTERNAL_AUTH;
    public static final int OP_VERIFY = OP_INTERNAL_AUTH;
    public static final int OP_TERMINATE = OP_INTERNAL_AUTH;

    public static final int OP_PSO_CDS = 6;
    public static final int OP_PSO_VERIFY = OP_PSO_CDS;

    public static final int OP_CHANGE_REF_DATA = 6;
    public static final int OP_DELETE = OP_CHANGE_REF_DATA;

    public byte[] encoded;

    public SecurityAttributes() {
    }

    public SecurityAttributes(byte[] encoded) {
        this.encoded = encoded;
    }

    /**
     * True when every matching entry's condition byte is 0xff, and also when nothing matches or
     * encoded is null, because it negates a search for any other byte.
     */
    public boolean isNever(int op) throws IASException {
        return !visit(op, new SecurityAttributesVisitor() {
            @Override
            public boolean visit(byte sae) {
                return sae != (byte) 0xff;
            }
        });
    }

    /**
     * True as soon as any matching entry's condition byte is 0; false when encoded is null or no
     * entry matches.
     */
    public boolean isAlways(int op) throws IASException {
        return visit(op, new SecurityAttributesVisitor() {
            @Override
            public boolean visit(byte sae) {
                return sae == (byte) 0;
            }
        });
    }

    public abstract class SecurityAttributesVisitor {
        public abstract boolean visit(byte sae);
    }

    /**
     * Walks records made of a mode byte followed by one condition byte per set bit among its low
     * seven bits, with the bytes ordered from the highest set bit down.
     */
    private boolean visit(int op, SecurityAttributesVisitor visitor) throws IASException {
        if (encoded == null) {
            return false;
        }

        // For op 1, opBit is 0x02 and aeBit is 0x7C, the bits above op. With mode byte 0x43 (bits
        // 6, 1 and 0), three condition bytes follow, and 0x43 & 0x7C has one bit set, so op 1
        // reads the second byte.
        int opBit = 1 << op;
        int aeBit = (2 << op) - 1;
        aeBit ^= 0x7f;

        int i = 0;
        while (i < encoded.length) {
            byte b = encoded[i++];
            int l = Integer.bitCount(b & 0x7f);

            // Throws for a record whose condition bytes would run past the end of the array,
            // before any of them is read.
            if (i + l > encoded.length) {
                throw new IASException("Invalid security attributes");
            }

            if ((b & opBit) != 0) {
                int aeIndex = Integer.bitCount(b & aeBit);
                byte sae = encoded[i + aeIndex];

                if (visitor.visit(sae)) {
                    return true;
                }
            }

            i += l;
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SecurityAttributes)) {
            return false;
        }

        SecurityAttributes security = (SecurityAttributes)o;

        return Arrays.equals(encoded, security.encoded);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encoded);
    }
}
