/*
 * Checks how command APDUs code Lc and Le in short and extended form, and parses an extended one
 * back.
 */
package com.raltavan.smartcardio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.raltavan.ias.Util;

import java.util.Arrays;

import org.junit.Test;

/** ISO 7816-4 length coding of command APDUs (short and extended). */
public class CommandAPDUTest {

    @Test
    public void codesShortAndExtendedLengths() {
        // P1 0x104 is coded as 04, only its low byte. An Ne of 256 is coded in short form as Le
        // 00.
        assertArrayEquals(Util.bufFromHex("00A404000200AA00"),
                new CommandAPDU(0x00, 0xA4, 0x104, 0x00, new byte[]{0x00, (byte) 0xAA}, 256).getBytes());
        // With no data, an Ne of 65536 takes the extended form: 00 and then 0000.
        assertArrayEquals(Util.bufFromHex("002A9E9A000000"), new CommandAPDU(0x00, 0x2A, 0x9E, 0x9A, 65536).getBytes());
        byte[] extended = new CommandAPDU(0, 0xDB, 0x3F, 0xFF, new byte[300], 0x200).getBytes();
        // Because 300 data bytes exceed 255, the extended form is used: 00 012C for Lc, the data,
        // then a 2-byte Le of 0200, for 309 bytes in all.
        assertArrayEquals(Util.bufFromHex("00DB3FFF00012C"), Arrays.copyOf(extended, 7));
        assertEquals(7 + 300 + 2, extended.length);
        CommandAPDU parsed = new CommandAPDU(extended);
        assertEquals(300, parsed.getNc());
        assertEquals(0x200, parsed.getNe());
        // A short Le of 00 parses back as Ne 256.
        assertEquals(256, new CommandAPDU(Util.bufFromHex("00B0000000")).getNe());
    }
}
