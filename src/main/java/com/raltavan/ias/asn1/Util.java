/*
 * Packs and unpacks BER identifier and length octets and two's-complement integer contents.
 * Identifiers are handled as up to four octets packed big-endian into a long. makeTag and
 * decodeTag produce that form, getEncodedTagLength measures it and encodeTag writes it, while the
 * last two methods test or set its constructed bit. Methods taking an int[] lenread add each byte
 * they consume to lenread[0] when it is not null, so callers can total what a decode read.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class Util {

    // Builds the BER identifier octets for a class and tag number
    static long makeTag(int cla, long tag) throws ASN1Exception {
        // Tag numbers below 31 fit in one octet with the class in the top two bits, e.g. class 2
        // and tag 5 give 0x85. Larger numbers put 0x1F in the first octet, followed by base-128
        // digits with the high bit set on all but the last. For example, class 2 and tag 40 give
        // 0x9F28, and class 0 and tag 200 give 0x1F8148.
        if(tag < 31) {
            return cla << 6 | tag;
        }
        else if(tag < 128) {
            return cla << 14 | (0x001F << 8) | tag;
        }
        else if(tag < 16384) {
            return cla << 22 | 0x1F8000 | ((tag << 1) & 0x7F00) | (tag & 0x007F);
        }
        else if(tag < 2097152) {
            return (long) cla << 30 | 0x1F808000 | (tag << 2 & 0x007F0000) | ((tag << 1) & 0x7F00) | (tag & 0x7F);
        }
        else {
            throw new ASN1Exception("Unupported ASN.1 format");
        }
    }

    static long makeTag(ASN1Tag tag) throws ASN1Exception {
        return makeTag(tag.cla().ordinal(), tag.value());
    }

    static long decodeTag(InputStream in) throws ASN1Exception, IOException {
        return decodeTag(in, null);
    }

    static long decodeTag(InputStream in, int[] lenread) throws ASN1Exception, IOException {
        int readb;
        long tag, oldtag;

        readb = in.read();
        if(readb == -1)
            throw new ASN1Exception("Incomplete TLV tag");
        if(lenread != null)
            lenread[0]++;
        tag = readb;
        // Low five bits all set mean the number continues, and further octets are read until one
        // arrives with its high bit clear.
        if((tag & 0x1F) == 0x1F) {
            do {
                oldtag = tag;
                // Checked before each further read, so at most four identifier octets are
                // accepted.
                if((tag & ~0x00FFFFFF) != 0)
                    throw new ASN1Exception("TLV tag too big");
                readb = in.read();
                if(readb == -1)
                    throw new ASN1Exception("Incomplete TLV tag");
                if(lenread != null)
                    lenread[0]++;
                tag = oldtag << 8 | readb;
            }
            while((tag & 0x80L) != 0);
        }
        return tag;
    }

    static int getEncodedTagLength(long tag) throws ASN1Exception {
        // Returns the number of octets the packed identifier occupies, which is what encodeTag
        // writes.
        if(tag < 0 || tag >= 0x100000000L) {
            throw new ASN1Exception("TLV tag too big");
        }
        if(tag < 0x100) {
            return 1;
        }
        else if(tag < 0x10000) {
            return 2;
        }
        else if(tag < 0x1000000) {
            return 3;
        }
        return 4;
    }

    static void encodeTag(long tag, OutputStream out) throws ASN1Exception, IOException {
        if(tag < 0 || tag > 0x100000000L) {
            throw new ASN1Exception("TLV tag too big");
        }
        else if(tag < 0x100) {
            out.write((int) tag);
        }
        else if(tag < 0x10000) {
            out.write((int) ((tag >> 8) & 0xFF));
            out.write((int) (tag & 0xFF));
        }
        else if(tag < 0x1000000) {
            out.write((int) ((tag >> 16) & 0xFF));
            out.write((int) ((tag >> 8) & 0xFF));
            out.write((int) (tag & 0xFF));
        }
        else {
            out.write((int) ((tag >> 24) & 0xFF));
            out.write((int) ((tag >> 16) & 0xFF));
            out.write((int) ((tag >> 8) & 0xFF));
            out.write((int) (tag & 0xFF));
        }
    }

    // Skips exactly n bytes: skip() may skip fewer, so a byte is read whenever it skips none.
    static void skipFully(InputStream in, long n) throws IOException {
        while (n > 0) {
            long s = in.skip(n);
            if (s <= 0) {
                if (in.read() < 0)
                    throw new IOException("Unexpected end of ASN.1 data");
                s = 1;
            }
            n -= s;
        }
    }

    static int decodeLength(InputStream in) throws ASN1Exception, IOException {
        return decodeLength(in, null);
    }

    static int decodeLength(InputStream in, int[] lenread) throws ASN1Exception, IOException {
        int readb;
        int len;

        readb = in.read();
        if(readb == -1)
            throw new ASN1Exception("Incomplete TLV length");
        if(lenread != null) {
            lenread[0]++;
        }
        // Short form holds the length in one octet below 0x80. In long form the low seven bits
        // count the big-endian length octets that follow, e.g. 0x82 0x01 0x2C yields 300.
        if(readb < 0x80) {
            len = readb;
        }
        else {
            if(readb == 0x80)
                throw new ASN1Exception("TLV indetermined length unsupported");
            len = 0;
            int nbytes = readb & 0x7F;
            if(nbytes > 4) {
                throw new ASN1Exception("TLV length too long");
            }
            else {
                for(int i = 0; i < nbytes; i++) {
                    readb = in.read();
                    if(readb == -1)
                        throw new ASN1Exception("Incomplete TLV length");
                    if(lenread != null)
                        lenread[0]++;
                    len = (len << 8) | readb;
                }
            }
            // With four length octets, a set top bit makes the int negative, which is reported as
            // too long.
            if(len < 0)
                throw new ASN1Exception("TLV length too long");
        }
        return len;
    }

    /**
     * Mirrors encodeLength: one octet below 0x80, otherwise one count octet plus one to four
     * length octets.
     */
    static int getEncodedLengthLength(int len) throws ASN1Exception {
        if(len < 0) {
            throw new ASN1Exception("Invalid TLV length");
        }
        else if(len < 0x80) {
            return 1;
        }
        else if(len < 0x100) {
            return 2;
        }
        else if(len < 0x10000) {
            return 3;
        }
        else if(len < 0x1000000) {
            return 4;
        }
        else {
            return 5;
        }
    }

    static void encodeLength(int len, OutputStream out) throws ASN1Exception, IOException {
        if(len < 0) {
            throw new ASN1Exception("Invalid TLV length");
        }
        else if(len < 0x80) {
            out.write(len);
        }
        else if(len < 0x100) {
            out.write(0x81);
            out.write(len);
        }
        else if(len < 0x10000) {
            out.write(0x82);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        }
        else if(len < 0x1000000) {
            out.write(0x83);
            out.write((len >> 16) & 0xFF);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        }
        else {
            out.write(0x84);
            out.write((len >> 24) & 0xFF);
            out.write((len >> 16) & 0xFF);
            out.write((len >> 8) & 0xFF);
            out.write(len & 0xFF);
        }
    }

    static int decodeInteger(int len, InputStream in) throws ASN1Exception, IOException {
        int val = 0;
        int readb;

        if(len > 4)
            throw new ASN1Exception("ASN.1 integer too big");
        if(len > 0) {
            // The first octet is sign-extended, e.g. contents 0xFF 0x38 give -1 and then (-1 << 8)
            // | 0x38 = -200. A length of zero yields 0.
            val = readb = in.read();
            if(readb == -1)
                throw new ASN1Exception("Incomplete ASN.1 contents");
            if((readb & 0x80) != 0)
                val |= 0xffffff00;
            for(len -= 1; len > 0; len--) {
                readb = in.read();
                if(readb == -1)
                    throw new ASN1Exception("Incomplete ASN.1 contents");
                val = (val << 8) | readb;
            }
        }
        return val;
    }

    static void encodeInteger(int val, OutputStream out) throws ASN1Exception, IOException {
        int len = Util.getEncodedIntegerLength(val);
        byte[] b = new byte[len];
        int i = len;
        // Fills the buffer from the end so the lowest octet comes last, and the arithmetic shift
        // keeps the sign of negative values. For example, 200 takes two octets and is written 0x00
        // 0xC8.
        while(--i >= 0) {
            b[i] = (byte) (val & 0xFF);
            val >>= 8;
        }
        out.write(b);
    }

    /**
     * Picks the fewest octets whose two's-complement range holds val. For example, 127 needs one
     * octet but 128 needs two, because 0x80 alone would read as negative.
     */
    static int getEncodedIntegerLength(int val) {
        if(val >= 0) {
            if(val < 0x80) {
                return 1;
            }
            else if(val < 0x8000) {
                return 2;
            }
            else if(val < 0x800000) {
                return 3;
            }
        }
        else {
            if(val >= -0x80) {
                return 1;
            }
            else if(val >= -0x8000) {
                return 2;
            }
            else if(val >= -0x800000) {
                return 3;
            }
        }
        return 4;
    }

    static boolean isTagConstructed(long tag) {
        // The first three tests require the tag to fit in one, two or three octets with bit 0x20
        // set in its leading octet. The last tests that bit in the fourth octet from the end.
        return (tag & ~0x000000DF) == 0x00000020 ||
                (tag & ~0x0000DFFF) == 0x00002000 ||
                (tag & ~0x00DFFFFF) == 0x00200000 ||
                (tag & 0x20000000) == 0x20000000;
    }

    static long makeConstructedTag(long tag) {
        // Sets bit 0x20 in the leading octet of the packed tag, e.g. 0x85 becomes 0xA5 and 0x9F28
        // becomes 0xBF28.
        return tag |
                ((tag & ~0x000000FF) == 0 ? 0x20 :
                        (tag & ~0x0000FFFF) == 0 ? 0x2000 :
                                (tag & ~0x00FFFFFF) == 0 ? 0x200000 :
                                        0x20000000);
    }
}
