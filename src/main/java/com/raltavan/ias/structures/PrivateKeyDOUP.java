/*
 * Nests a private key component in three tagged layers: an outer APPLICATION 0x10 sequence, a
 * template whose tag comes at runtime from its tag field, and an APPLICATION 0x48 choice carrying
 * one key part.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1DynamicTag;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence("contents")
@ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 0x10)
public class PrivateKeyDOUP {
    /**
     * Only one of p, q, qp, dp and dq is encoded, each under its own tag from 0x12 to 0x16.
     */
    @ASN1Choice({"p", "q", "qp", "dp", "dq"})
    @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 0x48)
    static public class DOUP {
        @ASN1Tag(0x12)
        public byte[] p;
        @ASN1Tag(0x13)
        public byte[] q;
        @ASN1Tag(0x14)
        public byte[] qp;
        @ASN1Tag(0x15)
        public byte[] dp;
        @ASN1Tag(0x16)
        public byte[] dq;
    }

    @ASN1Sequence("doup")
    @ASN1DynamicTag("tag")
    static public class TemplateContents {
        public long tag;
        public DOUP doup;
    }

    public TemplateContents contents;
}
