/*
 * Supplies the SHA-1 compression step for PartialHash. Each call expands one 64-byte block into an
 * 80-word schedule, then runs 80 rounds over the 5-word state, in four groups of 20 that each use
 * their own function and constant.
 */
package com.raltavan.ias.crypto;

import com.raltavan.ias.Util;

/** SHA-1 (FIPS 180-4) partial hash: a 5-word state. */
public class PartialSHA1 extends PartialHash {
    /**
     * Schedule buffer reused by every compress call instead of allocating one per block.
     */
    private final int[] w = new int[80];

    public PartialSHA1() {
        super(new int[]{0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0});
    }

    @Override
    protected void compress(byte[] buf, int ofs) {
        Util.ba2ia(buf, ofs, w, 0, 16);
        for (int t = 16; t < 80; t++) {
            w[t] = Integer.rotateLeft(w[t - 3] ^ w[t - 8] ^ w[t - 14] ^ w[t - 16], 1);
        }
        int a = state[0], b = state[1], c = state[2], d = state[3], e = state[4];
        for (int t = 0; t < 80; t++) {
            int f;
            if (t < 20) {
                f = ((b & c) | (~b & d)) + 0x5A827999;
            } else if (t < 40) {
                f = (b ^ c ^ d) + 0x6ED9EBA1;
            } else if (t < 60) {
                f = ((b & c) | (b & d) | (c & d)) + 0x8F1BBCDC;
            } else {
                f = (b ^ c ^ d) + 0xCA62C1D6;
            }
            int tmp = Integer.rotateLeft(a, 5) + f + e + w[t];
            e = d;
            d = c;
            c = Integer.rotateLeft(b, 30);
            b = a;
            a = tmp;
        }
        // Adding the round results back into the state chains each block to the next; int overflow
        // gives the mod 2^32 sums.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
        state[4] += e;
    }
}
