/*
 * ASN.1 SEQUENCE holding a single certificate object value whose content stays undecoded as Any.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;

@ASN1Sequence("value")
public class P15WTLSCertificateAttributes {
    public P15ObjectValue<Any> value;
}
