/*
 * Lists the password encodings a password attribute can declare, from bcd to iso9564_1.
 */
package com.raltavan.ias.structures;

public enum P15PasswordType {
   bcd,
   ascii_numeric,
   utf8, 
   half_nibble_bcd,
   iso9564_1
}
