/*
 * Ordered list of relative distinguished names that can look up an attribute value by identifier
 * and build a display label from the first name-like attribute present.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ObjectIdentifier;

import java.util.Iterator;
import java.util.LinkedList;

public class X500RDNSequence extends LinkedList<X500RelativeDistinguishedName> {
    private static final long serialVersionUID = 1L;

    /**
     * Scans names in list order and returns the value of the first attribute whose oid matches, or
     * null. Within one set the iteration order is unspecified, so if duplicates are found there,
     * either may be returned.
     */
    public Object findItem(ObjectIdentifier oi) {
        for (X500RelativeDistinguishedName set : this) {
            Iterator<X500AttributeTypeAndDistinguishedValue> iter = set.iterator();
            while (iter.hasNext()) {
                X500AttributeTypeAndDistinguishedValue avd = iter.next();
                if (avd.oid.equals(oi)) {
                    return avd.value;
                }
            }
        }

        return null;
    }

    /**
     * Tries common name, then organizational unit, organization and email, and returns the first
     * match's toString; an entry with only an organization yields that organization. Returns null
     * when none is found.
     */
    public String getLabel() {
        Object dn = findItem(X500Name.OID_COMMONNAME);
        if (dn != null) {
            return dn.toString();
        }

        dn = findItem(X500Name.OID_ORGANIZATIONALUNIT);
        if (dn != null) {
            return dn.toString();
        }

        dn = findItem(X500Name.OID_ORGANIZATION);
        if (dn != null) {
            return dn.toString();
        }

        dn = findItem(X500Name.OID_EMAILADDRESS);
        if (dn != null) {
            return dn.toString();
        }

        return null;
    }
}
