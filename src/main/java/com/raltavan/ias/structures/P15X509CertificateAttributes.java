/*
 * ASN.1 SEQUENCE describing an X.509 certificate value with an optional subject, issuer and serial
 * number. The issuer carries context tag 0 so it stays distinct from the untagged subject of the
 * same X500Name type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence({"value", "subject", "issuer", "serialNumber"})
public class P15X509CertificateAttributes {
    public P15ObjectValue<X509Certificate> value;
    @ASN1Optional
    public X500Name subject;
    @ASN1Optional
    @ASN1Tag(0)
    public X500Name issuer;
    @ASN1Optional
    public X509CertificateSerialNumber serialNumber;
}
