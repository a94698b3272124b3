/*
 * Builds printer escape sequences by putting ESCAPE_CHARACTERS in front of a short command suffix
 * chosen by index.
 */
package com.solrelia.lsmobile.print.bixolon;

public final class EscapeSequence {
    /**
     * A two-character prefix built from the bytes 0x1b and 0x7c; every non-default case of
     * getString starts with it.
     */
    public static String ESCAPE_CHARACTERS = new String(new byte[] { 0x1b, 0x7c});

    // Maps a command index to its printer escape sequence
    static String getString(int command) {
        // Indexes run from 0 to 33; anything else, negatives included, returns an empty string
        // rather than throwing. For example getString(8) returns the prefix followed by "!bC".
        switch(command) {
        case 0: return ESCAPE_CHARACTERS + "N";
        case 1: return ESCAPE_CHARACTERS + "aM";
        case 2: return ESCAPE_CHARACTERS + "bM";
        case 3: return ESCAPE_CHARACTERS + "cM";
        case 4: return ESCAPE_CHARACTERS + "lA";
        case 5: return ESCAPE_CHARACTERS + "cA";
        case 6: return ESCAPE_CHARACTERS + "rA";
        // Cases 7 and 8, 9 and 10, and 11 and 12 each pair a suffix with the same suffix preceded
        // by "!".
        case 7: return ESCAPE_CHARACTERS + "bC";
        case 8: return ESCAPE_CHARACTERS + "!bC";
        case 9: return ESCAPE_CHARACTERS + "uC";
        case 10: return ESCAPE_CHARACTERS + "!uC";
        case 11: return ESCAPE_CHARACTERS + "rvC";
        case 12: return ESCAPE_CHARACTERS + "!rvC";
        case 13: return ESCAPE_CHARACTERS + "1C";
        case 14: return ESCAPE_CHARACTERS + "2C";
        case 15: return ESCAPE_CHARACTERS + "3C";
        case 16: return ESCAPE_CHARACTERS + "4C";
        // Cases 17 to 24 put the digits 1 to 8 before "hC", and cases 25 to 32 put the same digits
        // before "vC".
        case 17: return ESCAPE_CHARACTERS + "1hC";
        case 18: return ESCAPE_CHARACTERS + "2hC";
        case 19: return ESCAPE_CHARACTERS + "3hC";
        case 20: return ESCAPE_CHARACTERS + "4hC";
        case 21: return ESCAPE_CHARACTERS + "5hC";
        case 22: return ESCAPE_CHARACTERS + "6hC";
        case 23: return ESCAPE_CHARACTERS + "7hC";
        case 24: return ESCAPE_CHARACTERS + "8hC";
        case 25: return ESCAPE_CHARACTERS + "1vC";
        case 26: return ESCAPE_CHARACTERS + "2vC";
        case 27: return ESCAPE_CHARACTERS + "3vC";
        case 28: return ESCAPE_CHARACTERS + "4vC";
        case 29: return ESCAPE_CHARACTERS + "5vC";
        case 30: return ESCAPE_CHARACTERS + "6vC";
        case 31: return ESCAPE_CHARACTERS + "7vC";
        case 32: return ESCAPE_CHARACTERS + "8vC";
        case 33: return ESCAPE_CHARACTERS + "dM";
        default: return "";
        }
    }
}
