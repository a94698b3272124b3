/*
 * Fixes P15ObjectValue to the Any type, so the value is either referenced or held inline.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Any;

public class P15OpaqueDOAttributes extends P15ObjectValue<Any> {
}
