/*
 * Specializes P15CIO with common key and common private-key attributes, leaving the type-specific
 * attributes as the parameter.
 */
package com.raltavan.ias.structures;

public class P15PrivateKeyObject<KeyAttributes> extends P15CIO<P15CommonKeyAttributes, P15CommonPrivateKeyAttributes, KeyAttributes> {
}
