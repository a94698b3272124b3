/*
 * ASN.1 CHOICE between a plain URL and, under context tag 3, a URL paired with a digest.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Choice({"url", "urlWithDigest"})
public class P15URL {
    public P15URLurl url;
    @ASN1Tag(3)
    public P15URLurlWithDigest urlWithDigest;
}
