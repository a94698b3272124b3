/*
 * ASN.1 CHOICE of five string encodings for a directory value; toString returns whichever
 * alternative is set, so callers can show the text without knowing its encoding.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1String;

@ASN1Choice({"teletexString", "printableString", "bmpString", "universalString", "utf8String"})
public class X500DirectoryString {
    @ASN1String(ASN1String.Type.TELETEX)
    public String teletexString;
    @ASN1String(ASN1String.Type.PRINTABLE)
    public String printableString;
    @ASN1String(ASN1String.Type.BMP)
    public String bmpString;
    @ASN1String(ASN1String.Type.UNIVERSAL)
    public String universalString;
    @ASN1String(ASN1String.Type.UTF8)
    public String utf8String;

    // Checks the fields in declaration order and returns the first non-null one, or an empty
    // string when none is set, never null.
    @Override
    public String toString() {
        if (teletexString != null) {
            return teletexString;
        } else if (printableString != null) {
            return printableString;
        } else if (bmpString != null) {
            return bmpString;
        } else if (universalString != null) {
            return universalString;
        } else if (utf8String != null) {
            return utf8String;
        } else {
            return "";
        }
    }
}
