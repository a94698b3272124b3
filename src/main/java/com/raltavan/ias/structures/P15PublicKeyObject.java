/*
 * Specializes P15CIO with common key and common public-key attributes, leaving the type-specific
 * attributes as the parameter.
 */
package com.raltavan.ias.structures;

public class P15PublicKeyObject<KeyAttributes> extends P15CIO<P15CommonKeyAttributes, P15CommonPublicKeyAttributes, KeyAttributes> {
}
