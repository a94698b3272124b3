/*
 * ASN.1 SEQUENCE describing an attribute certificate: its object value, optional issuer names and
 * serial number, and, under context tag 0, an optional list of attribute type identifiers.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.ObjectIdentifier;

import java.util.List;

@ASN1Sequence({"value", "issuer", "serialNumber", "attrTypes"})
public class P15X509AttributeCertificateAttributes {
    public P15ObjectValue<X509AttributeCertificate> value;
    @ASN1Optional
    public X509GeneralNames issuer;
    @ASN1Optional
    public X509CertificateSerialNumber serialNumber;
    @ASN1Optional
    @ASN1Tag(0)
    public List<ObjectIdentifier> attrTypes;
}
