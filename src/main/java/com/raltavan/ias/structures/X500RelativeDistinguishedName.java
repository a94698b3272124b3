/*
 * Unordered set of attribute type and value pairs forming one name component.
 */
package com.raltavan.ias.structures;

import java.util.HashSet;

public class X500RelativeDistinguishedName extends HashSet<X500AttributeTypeAndDistinguishedValue> {
    private static final long serialVersionUID = 1L;
}
