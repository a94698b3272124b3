/*
 * ASN.1 SEQUENCE describing a free area by its path, with an optional authentication id and an
 * optional list of access control rules.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

import java.util.List;

@ASN1Sequence({"path", "authId", "accessControlRules"})
public class P15UnusedSpace {
    public P15Path path;

    @ASN1Optional
    public byte[] authId;

    @ASN1Optional
    public List<P15AccessControlRule> accessControlRules;
}
