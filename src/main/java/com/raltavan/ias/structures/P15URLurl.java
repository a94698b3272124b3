/*
 * ASN.1 CHOICE holding a URL as either a PrintableString or an IA5String, with one of the two
 * fields set.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1String;

@ASN1Choice({"printable", "ia5"})
public class P15URLurl {
    @ASN1String(ASN1String.Type.PRINTABLE)
    public String printable;

    @ASN1String(ASN1String.Type.IA5)
    public String ia5;
}
