/*
 * A generic object entry made of common attributes, then class, optional subclass and type
 * attributes, whose types come from the type parameters. The subclass and type parts carry context
 * tags 0 and 1.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence( {
    "commonObjectAttributes",
    "classAttributes",
    "subClassAttributes",
    "typeAttributes"
} )
public class P15CIO<ClassAttributes, SubClassAttributes, TypeAttributes>
{
    public P15CommonObjectAttributes commonObjectAttributes;
    
    public ClassAttributes classAttributes;
    
    @ASN1Optional
    @ASN1Tag(0)
    public SubClassAttributes subClassAttributes;
    
    @ASN1Tag(1)
    public TypeAttributes typeAttributes;
}
