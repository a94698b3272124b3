/*
 * A choice between a list of opaque template attributes and two byte-array forms, told apart by
 * application tags 0x60 and 0x61.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.Any;

import java.util.List;

@ASN1Choice( {
    "biometricTemplateAttributes",
    "bit",
    "bitGroup"
} )
public class P15BiometricAttributes
{
    public List<Any> biometricTemplateAttributes;

    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x60)
    public byte[] bit;

    @ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x61)
    public byte[] bitGroup;
}
