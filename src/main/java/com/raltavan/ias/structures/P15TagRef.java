/*
 * ASN.1 SEQUENCE of a tag and an optional path, with a deep-copy constructor and content-based
 * equals and hashCode, so instances can serve as map keys or set members.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;

import java.util.Arrays;

@ASN1Sequence({"tag", "path"})
public class P15TagRef {
    public byte[] tag;
    @ASN1Optional
    public byte[] path;

    public P15TagRef() {
    }

    // Clones each non-null array so the copy and the source never share byte storage; null fields
    // stay null.
    public P15TagRef(P15TagRef p15TagRef) {
        tag = p15TagRef.tag == null ? null : p15TagRef.tag.clone();
        path = p15TagRef.path == null ? null : p15TagRef.path.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof P15TagRef)) {
            return false;
        }

        P15TagRef o = (P15TagRef) obj;

        if (!Arrays.equals(tag, o.tag)) {
            return false;
        }

        if (!Arrays.equals(path, o.path)) {
            return false;
        }

        return true;
    }

    // XORs the array hashes, which agrees with equals because equal contents give equal hashes; a
    // tag and path with identical contents cancel to 0.
    @Override
    public int hashCode() {
        int code = 0;

        if (tag != null) {
            code ^= Arrays.hashCode(tag);
        }

        if (path != null) {
            code ^= Arrays.hashCode(path);
        }

        return code;
    }
}
