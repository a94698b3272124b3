/*
 * Maps bits 0 to 2 of a named bit string to the readonly, loginRequired and prnGeneration flags.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15CardFlags
{
    @ASN1Index(0)
    public boolean readonly;
    @ASN1Index(1)
    public boolean loginRequired;
    @ASN1Index(2)
    public boolean prnGeneration;
}
