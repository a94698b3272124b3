/*
 * Holds an auth key identifier and an optional derived-key flag, which is null when absent.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

@ASN1Sequence( {
    "derivedKey",
    "authKeyId"
} )
public class P15AuthKeyAttributes
{
    @ASN1Optional
    public Boolean derivedKey;
    public byte[] authKeyId;
}
