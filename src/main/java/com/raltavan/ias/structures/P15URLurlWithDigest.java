/*
 * ASN.1 SEQUENCE pairing an IA5String URL with digest information of type
 * P15DigestInfoWithDefault.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;

@ASN1Sequence({"url", "digest"})
public class P15URLurlWithDigest {
    @ASN1String(ASN1String.Type.IA5)
    public String url;

    public P15DigestInfoWithDefault digest;
}
