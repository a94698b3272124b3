package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;

/**
 * Only one of the two alternatives is set and the other stays null.
 */
@ASN1Choice({"url", "urlWithDigest"})
public class P15URL {
    public P15URLurl url;
    public P15URLurlWithDigest urlWithDigest;
}
