/*
 * Certificate object shape: common certificate attributes, Null in the middle slot, and
 * caller-chosen type attributes.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.Null;

public class P15CertificateObject<CertAttributes> extends P15CIO<P15CommonCertificateAttributes, Null, CertAttributes> {
}
