/*
 * Holds a single object value whose content is left as Any.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;

@ASN1Sequence( {
    "value"
} )
public class P15CVCertificateAttributes
{
    public P15ObjectValue<Any> value;
}
