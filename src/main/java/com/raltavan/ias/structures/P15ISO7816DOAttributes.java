/*
 * Object value whose content may be any ASN.1 type.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Any;

public class P15ISO7816DOAttributes extends P15ObjectValue<Any> {
}
