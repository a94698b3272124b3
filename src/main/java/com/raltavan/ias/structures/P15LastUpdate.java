/*
 * A CHOICE for a last-update time: either a GeneralizedTime string or a reference to where the
 * value is stored.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1String;

@ASN1Choice(value = {"generalizedTime","referencedTime"})
public class P15LastUpdate {
    @ASN1String(ASN1String.Type.GENERALIZEDTIME)
    public String   generalizedTime;
    public P15ReferencedValue referencedTime;
}
