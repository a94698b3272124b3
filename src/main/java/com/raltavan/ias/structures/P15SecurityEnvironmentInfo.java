/*
 * ASN.1 SEQUENCE linking a security environment number to an optional owner object identifier and
 * optional application identifier bytes.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({"se", "owner", "aid"})
public class P15SecurityEnvironmentInfo {
    public int se;

    @ASN1Optional
    public ObjectIdentifier owner;

    @ASN1Optional
    public byte[] aid;
}
