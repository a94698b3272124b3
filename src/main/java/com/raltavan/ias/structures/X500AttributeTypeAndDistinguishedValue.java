/*
 * ASN.1 SEQUENCE of one directory attribute whose value type depends on its object identifier.
 * getValueType picks the codec, so oid must already be known when value is decoded or encoded.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1DynamicType;
import com.raltavan.ias.asn1.ASN1Exception;
import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.Codec;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({"oid", "value", "primaryDistinguished", "valuesWithContext"})
public class X500AttributeTypeAndDistinguishedValue {
    public ObjectIdentifier oid;
    @ASN1Optional
    public boolean primaryDistinguished = true;
    @ASN1DynamicType("getValueType")
    public Object value;
    @ASN1Optional
    public Any valuesWithContext;

    // Common name, unit and organization map to X500DirectoryString, email to an IA5String, and
    // any other oid to raw Any; a null oid throws NullPointerException.
    public Codec getValueType() throws ASN1Exception {
        if (oid.equals(X500Name.OID_COMMONNAME)) {
            return Codec.get(X500DirectoryString.class);
        } else if (oid.equals(X500Name.OID_ORGANIZATIONALUNIT)) {
            return Codec.get(X500DirectoryString.class);
        } else if (oid.equals(X500Name.OID_ORGANIZATION)) {
            return Codec.get(X500DirectoryString.class);
        } else if (oid.equals(X500Name.OID_EMAILADDRESS)) {
            return Codec.get(ASN1String.Type.IA5);
        } else {
            return Codec.get(Any.class);
        }
    }
}
