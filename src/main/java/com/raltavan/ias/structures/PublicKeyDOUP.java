/*
 * Uses the same three-layer wrapping as for private keys, but the inner APPLICATION 0x49 element
 * is a SET carrying the modulus under tag 1 and the public exponent under tag 2.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1DynamicTag;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Set;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence("contents")
@ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 0x10)
public class PublicKeyDOUP {
    @ASN1Set({"modulus", "pubExponent", "..."})
    @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 0x49)
    static public class DOUP {
        @ASN1Tag(1)
        public byte[] modulus;
        @ASN1Tag(2)
        public byte[] pubExponent;
    }

    @ASN1Sequence("doup")
    @ASN1DynamicTag("tag")
    static public class TemplateContents {
        public long tag;
        public DOUP doup;
    }

    public TemplateContents contents;
}
