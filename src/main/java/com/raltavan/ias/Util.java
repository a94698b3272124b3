package com.raltavan.ias;

import com.raltavan.ias.asn1.ASN1;
import com.raltavan.ias.structures.X500Name;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  Static utility methods.
 */

public class Util {
    private static Random rnd;

    // ---- Buffer operations ----

    public static byte[] bufFill(byte f, int n) {
        byte[] d = new byte[n];
        Arrays.fill(d, f);
        return d;
    }

    public static byte[] bufConcat(byte[]... b) {
        int len = 0;
        for(byte[] bb : b)
            if(bb!=null)
                len += bb.length;
        byte[] d = new byte[len];
        int pos = 0;
        for(byte[] bb : b)
            if(bb!=null) {
                System.arraycopy(bb,0,d,pos,bb.length);
                pos += bb.length;
            }
        return d;
    }

    public static byte[] bufRange(byte[] b, int ofs, int len) {
        return Arrays.copyOfRange(b,ofs,ofs+len);
    }

    public static boolean bufEquals(byte[] b1, byte[] b2) {
        return Arrays.equals(b1,b2);
    }

    // Interpret bytes as a big endian number and increment by 1.
    public static void bufIncrement(byte[] b) {
        // Start with the carry bit set so the last byte is always incremented. The loop stops at
        // the first byte that does not overflow, e.g. {0x01,0xFF} becomes {0x02,0x00}. An all-0xFF
        // buffer wraps to all zeros, and an empty buffer is left unchanged.
        int carry = 0x100;
        int i = b.length;
        while((carry&0x100)!=0 && i>0) {
            carry = (b[--i]&0xFF) + 1;
            b[i] = (byte)carry;
        }
    }
    
    /**
     * Creates a byte array from a hexadecimally encoded string.
     * The hexadecimal encoding consists of two hex digits for each byte of the data.
     */
    public static byte[] bufFromHex(String hexString) {
        // An odd trailing character is ignored, e.g. "0aF" gives {0x0A}. Non-hex characters throw
        // NumberFormatException.
        int len = hexString.length() / 2;
        byte[] data = new byte[len];
        for (int i=0; i < len; i++) {
            int index = i * 2;
            int b = Character.digit(hexString.charAt(index), 16);
            if (b == -1) {
                throw new NumberFormatException("Invalid hexadecimal string");
            }
            data[i] = (byte)(b << 4);
            index++;
            b = Character.digit(hexString.charAt(index), 16);
            if (b == -1) {
                throw new NumberFormatException("Invalid hexadecimal string");
            }
            data[i] |= (byte)b;
        }
        return data;
    }
    
    /**
     * Formats the byte array<code>data</code> adding wrapping and a line-prefix.
     */
    public static String bufToHex(byte[] data, int linewrap, String linePrefix) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // linewrap 0 or less keeps everything on one line. With linewrap 2 and prefix ">",
            // {1,2,3} gives ">01 02\n>03". No space follows the prefix.
            if (linewrap > 0 && (i % linewrap == 0)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(linePrefix);
            } else if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(data[i] & 0xF, 16)));
        }
        return sb.toString();
    }

    /**
     * Formats the byte array<code>data</code> as space separated hex bytes on a single line.
     */
    public static String bufToHex(byte[] data) {
        return bufToHex(data, 0, "");
    }

    public static byte[] getComponentData(BigInteger d) {
        byte[] data = d.toByteArray();
        // toByteArray adds a leading zero sign byte when the top bit is set, e.g. 0x80 gives
        // {0x00,0x80}. Only that one byte is dropped. Zero gives an empty array, and negative
        // values are returned as is.
        return data[0]==0 ? Arrays.copyOfRange(data,1,data.length) : data;
    }

    public static byte[] getIdFromModulus(BigInteger modulus) {
        try {
            byte[] data = modulus.toByteArray();
            // Hash the unsigned magnitude without the sign byte, as getComponentData returns it.
            // The ID is the 20-byte SHA-1 digest.
            int ofs = data[0]==0 ? 1 : 0;
            int len = data.length - ofs;
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(data,ofs,len);
            return md.digest();
        } catch(GeneralSecurityException e) {
            throw new RuntimeException(e.getMessage(),e);
        }
    }

    /**
     * Labels a certificate based on the content of the certificate. Uses
     * the following rules:
     * 1. Use the label of the subject X500Name if available
     * 2. Otherwise, if the subject could be decoded, use the rfc822Name of the
     *    SubjectAlternativeNames extension if available
     * 3. Append the label of the issuer X500Name, if available, enclosed in parentheses
     * 4. If none of the above, do not create a label
     */

    public static String getCertificateLabel(java.security.cert.X509Certificate cert) {
        String label = null;
        String issuer = null;

        // If the subject fails to decode, the alternative-name lookup is skipped and only the
        // issuer label can be used.
        subject: {
            try {
                label = ASN1.decode(X500Name.class,cert.getSubjectX500Principal().getEncoded()).getLabel();
                if(label!=null)
                    break subject;
            } catch (Exception e) {
                break subject;
            }

            try {
                // getSubjectAlternativeNames returns null when the extension is absent. The
                // resulting exception is caught below and leaves the label null.
                for(List<?> altName : cert.getSubjectAlternativeNames()) {
                    // Each entry is [type, value]. Type 1 is the rfc822Name general name, and the
                    // autoboxed Integer compares equal to 1.
                    if(altName.get(0).equals(1)) {  // rfc822Name
                        label = altName.get(1).toString();
                        break;
                    }
                }
            } catch (Exception e) {
                // Fall through...
            }
        }

        try {
            issuer = ASN1.decode(X500Name.class,cert.getIssuerX500Principal().getEncoded()).getLabel();
        } catch (Exception e) {
            // Fall through...
        }

        // Results are "label (issuer)", "label", "(issuer)" or null.
        if (label != null) {
            if (issuer != null) {
                label += " ("+issuer+")";
            }
            return label;
        }
        if (issuer != null) {
            return "("+issuer+")";
        }
        return null;
    }

    /**
     * Returns true if the first two bytes of the path is <code>3F00</code>.
     */
    public static boolean startsWith3F00(byte[] path) {
        // Null or shorter paths return false.
        return path!=null && path.length>=2 && path[0]==0x3F && path[1]==0;
    }

    /**
     * Converts a path byte buffer to a fileID[] array. Throws an exception if
     * the length of the buffer is not divisible by two. Does not check the
     * validity of the file IDs themselves.
     */

    public static int[] pathToEfid(byte[] path, int offset, int length) throws IASException {
        if(length%2 != 0)
            throw new IASException("Odd number of bytes in path");
        int efid[] = new int[length/2];
        for(int i=0; i<efid.length; i++) {
            // Each pair of bytes forms one big-endian ID, e.g. {0x12,0x34,0x56,0x78} gives
            // {0x1234,0x5678}. Reads length bytes starting at offset.
            efid[i] = ((path[offset++]&0xFF) << 8) |
                (path[offset++]&0xFF);
        }
        return efid;
    }

    /**
     * Pad a buffer according to ISO/IEC 9797-1 Method 1.
     */

    public static byte[] padISO9797M1(byte[] b) {
        // Round the length up to a multiple of 8 and leave the tail as zeros, e.g. 5 bytes become
        // 8 and 8 stay 8. Empty input gives an empty array.
        byte[] d = new byte[(b.length+7)&~7];       // Round up to 8 byte multiple
        System.arraycopy(b,0,d,0,b.length);         // Copy original buffer, leaving
                                                    // the rest of the buffer all zeros
        return d;
    }

    /**
     * Pad a buffer according to ISO/IEC 9797-1 Method 2.
     */

    public static byte[] padISO9797M2(byte[] b) {
        // Method 2 always adds at least the 0x80 byte, so a full block gains a whole extra block,
        // e.g. 5 bytes become 8 and 8 become 16.
        byte[] d = new byte[(b.length+8)&~7];       // We need to add a byte
        System.arraycopy(b,0,d,0,b.length);
        d[b.length] = (byte)0x80;
        return d;
    }

    /**
     * Unpad a buffer according to ISO/IEC 9797-1 Method 2.
     */

    public static byte[] unpadISO9797M2(byte[] b) throws BadPaddingException {
        if(b.length==0)
            throw new IllegalArgumentException();
        int len = b.length;
        // Strip trailing zeros first, then require the 0x80 marker. Input that is all zeros, or
        // has some other last non-zero byte, throws BadPaddingException.
        while(len>0 && b[len-1]==0)
            --len;
        if(len==0 || b[len-1]!=(byte)0x80)
            throw new BadPaddingException();
    byte[] tmp = new byte[len-1];
        System.arraycopy(b,0,tmp,0,len-1);
        return tmp;
    }

    public static byte[] adjustDES3Key(byte[] key) {
        // A 16-byte two-key value K1|K2 is expanded to the 24-byte K1|K2|K1 that the DESede key
        // spec expects. Any other length is passed through unchanged.
        if(key.length==16) {
            byte[] realKey = new byte[24];
            System.arraycopy(key,0,realKey,0,16);
            System.arraycopy(key,0,realKey,16,8);
            return realKey;
        } else
            return key;
    }

    /**
     * Use DES3 ECB to encrypt data.
     */
    public static byte[] encryptDES3ECB(byte[] key, byte[] data) throws GeneralSecurityException {
        key = adjustDES3Key(key);
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        // NoPadding: data must be a multiple of 8 bytes or doFinal throws. Callers pad first, e.g.
        // with padISO9797M2.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,keyspec);
        return cipher.doFinal(data);
    }

    /**
     * Use DES3 CBC to encrypt data with an IV needed.
     */
    public static byte[] encryptDES3CBC(byte[] key, byte[] data, byte[] iv) throws GeneralSecurityException {
        key = adjustDES3Key(key);
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,keyspec,new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Use DES3 CBC to encrypt data with a zero IV.
     */
    public static byte[] encryptDES3CBC(byte[] key, byte[] data) throws GeneralSecurityException {
        return encryptDES3CBC(key,data,new byte[8]);
    }

    /**
     * Use DES3 ECB to decrypt data.
     */
    public static byte[] decryptDES3ECB(byte[] key, byte[] data) throws GeneralSecurityException {
        key = adjustDES3Key(key);
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,keyspec);
        return cipher.doFinal(data);
    }

    /**
     * Use DES3 CBC to decrypt data with an IV needed.
     */
    public static byte[] decryptDES3CBC(byte[] key, byte[] data, byte[] iv) throws GeneralSecurityException {
        key = adjustDES3Key(key);
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,keyspec,new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Use DES3 CBC to decrypt data with a zero IV.
     */
    public static byte[] decryptDES3CBC(byte[] key, byte[] data) throws GeneralSecurityException {
        return decryptDES3CBC(key,data,new byte[8]);
    }

    /**
     * Compute DES3MAC on the given buffer.
     * @throws IllegalArgumentException If data.length==0.
     */
    public static byte[] computeDES3MAC(byte[] key, byte[] data, byte[] iv) throws GeneralSecurityException {
        // Rejected up front because an empty result would make bufRange below use offset -8.
        if(data.length==0)
            throw new IllegalArgumentException();
        key = adjustDES3Key(key);
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,keyspec,new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        // CBC-MAC: the last ciphertext block is the MAC.
        return bufRange(encrypted,encrypted.length-8,8);
    }

    /**
     * Compute DES3MAC on the given buffer.
     * @throws IllegalArgumentException If data.length==0.
     */
    public static byte[] computeDES3MAC(byte[] key, byte[] data) throws GeneralSecurityException {
        return computeDES3MAC(key,data,new byte[8]);
    }
    
    /**
     * Compute DES3RetailMAC on the given buffer.
     */
    public static byte[] computeDES3RetailMAC(byte[] key, byte[] data, byte[] iv) throws GeneralSecurityException {
        if(data.length==0)
            throw new IllegalArgumentException();
        key = adjustDES3Key(key);
        // All blocks except the last are chained with single DES under the first 8 key bytes. That
        // chain value becomes the IV for a full triple-DES encryption of the last block. Data of 8
        // bytes or less goes straight to triple DES. In both cases the remaining length must be a
        // multiple of 8.
        if(data.length>8) {
            SecretKeySpec keyspec1 = new SecretKeySpec(bufRange(key,0,8),"DES");
            Cipher cipher1 = Cipher.getInstance("DES/CBC/NoPadding");
            cipher1.init(Cipher.ENCRYPT_MODE,keyspec1,new IvParameterSpec(iv));
            byte[] encrypted = cipher1.doFinal(data,0,data.length-8);
            iv = bufRange(encrypted,encrypted.length-8,8);
            data = bufRange(data,data.length-8,8);
        }
        SecretKeySpec keyspec = new SecretKeySpec(key,"DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,keyspec,new IvParameterSpec(iv));
        // The final doFinal covers exactly one block, so the MAC is 8 bytes.
        return cipher.doFinal(data);
    }

    /**
     * Compute MAC on the given buffer.
     */
    public static byte[] computeDES3RetailMAC(byte[] key, byte[] data) throws GeneralSecurityException {
        return computeDES3RetailMAC(key,data,new byte[8]);
    }

    /**
     * Compute a SHA-1 hash of the input.
     */
    public static byte[] computeSHA1(byte[] data) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(data);
        return md.digest();
    }

    /**
     * Compute a SHA-256 hash of the input.
     */
    public static byte[] computeSHA256(byte[] data) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(data);
        return md.digest();
    }

    /**
     * Generate random data.
     */
    public static byte[] genRandom(int length) {
        // The SecureRandom is created once on first use. The lock stops concurrent first calls
        // from each creating one.
        synchronized(Util.class) {
            if(rnd==null)
                rnd = new SecureRandom();
        }
        byte[] b = new byte[length];
        rnd.nextBytes(b);
        return b;
    }

    /**
     * Convert four bytes of a byte array from big endian format to <code>int</code>.
     */
    public static int ba2i(byte[] b, int ofs) {
        // Reads b[ofs..ofs+3], most significant byte first.
        return ((b[ofs++]&0xFF) << 24) |
            ((b[ofs++]&0xFF) << 16) |
            ((b[ofs++]&0xFF) << 8) |
            (b[ofs++]&0xFF);
    }

    /**
     * Convert an <code>int</code> to four bytes of a byte array in little endian format.
     */

    public static void i2ba_le(int i, byte[] b, int ofs) {
        // Least significant byte goes first, e.g. 0x01020304 gives {04,03,02,01}.
        b[ofs+3] = (byte)((i >> 24) & 0xFF);
        b[ofs+2] = (byte)((i >> 16) & 0xFF);
        b[ofs+1] = (byte)((i >> 8 ) & 0xFF);
        b[ofs+0] = (byte)(i & 0xFF);
    }

    /**
     * Convert a <code>long</code> to eight bytes of a byte array in big endian format.
     */
    public static void l2ba(long i, byte[] b, int ofs) {
        b[ofs+0] = (byte) (i >> 56 &0xFF);
        b[ofs+1] = (byte) (i >> 48 &0xFF);
        b[ofs+2] = (byte) (i >> 40 &0xFF);
        b[ofs+3] = (byte) (i >> 32 &0xFF);
        b[ofs+4] = (byte) (i >> 24 &0xFF);
        b[ofs+5] = (byte) (i >> 16 &0xFF);
        b[ofs+6] = (byte) (i >> 8  &0xFF);
        b[ofs+7] = (byte) (i       &0xFF);

    }

    /**
     * Convert a byte array from big endian format to an <code>int[]</code>.
     */

    public static void ba2ia(byte[] bdata, int bofs, int[] idata, int iofs, int n) {
        // Consumes 4*n bytes from bdata and writes n ints.
        while(n-- > 0) {
            idata[iofs++] = ((bdata[bofs++]&0xFF) << 24) |
                ((bdata[bofs++]&0xFF) << 16) |
                ((bdata[bofs++]&0xFF) << 8) |
                (bdata[bofs++]&0xFF);
        }
    }

    /**
     * Convert an <code>int[]</code> to a byte array in big endian format.
     */

    public static void ia2ba(int[] idata, int iofs, byte[] bdata, int bofs, int n) {
        // Writes 4*n bytes. iofs advances only on the last byte of each int.
        while(n-- > 0) {
            bdata[bofs++] = (byte)((idata[iofs] >> 24) & 0xFF);
            bdata[bofs++] = (byte)((idata[iofs] >> 16) & 0xFF);
            bdata[bofs++] = (byte)((idata[iofs] >> 8) & 0xFF);
            bdata[bofs++] = (byte)(idata[iofs++] & 0xFF);
        }
    }
}
