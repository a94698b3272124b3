package com.raltavan.ias.crypto;

import com.raltavan.ias.Util;

/**
 * A hash computed partly on the host and finished by the card (PSO HASH). update runs the
 * compression function over the complete 64-byte blocks, always keeping the last block back.
 * digest gives the PSO HASH data field:
 * 90 L (intermediate hash state || number of bits already hashed, 8 bytes), 80 L (remaining bytes).
 */
public abstract class PartialHash {
    protected final int[] state;
    private final byte[] block = new byte[64];
    private int blockLen;
    private long hashedBytes;

    protected PartialHash(int[] initialState) {
        state = initialState.clone();
    }

    /** Runs the compression function over the 64 bytes at buf[ofs] into state. */
    protected abstract void compress(byte[] buf, int ofs);

    public void update(byte[] data, int ofs, int len) {
        while (len > 0) {
            if (blockLen == 64) {
                compress(block, 0);
                hashedBytes += 64;
                blockLen = 0;
            }
            int n = Math.min(len, 64 - blockLen);
            System.arraycopy(data, ofs, block, blockLen, n);
            blockLen += n;
            ofs += n;
            len -= n;
        }
    }

    public byte[] digest() {
        int stateLen = state.length * 4;
        byte[] out = new byte[2 + stateLen + 8 + 2 + blockLen];
        out[0] = (byte) 0x90;
        out[1] = (byte) (stateLen + 8);
        Util.ia2ba(state, 0, out, 2, state.length);
        Util.l2ba(hashedBytes * 8, out, 2 + stateLen);
        out[2 + stateLen + 8] = (byte) 0x80;
        out[2 + stateLen + 9] = (byte) blockLen;
        System.arraycopy(block, 0, out, 2 + stateLen + 10, blockLen);
        return out;
    }
}
