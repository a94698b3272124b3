/*
 * Specializes P15CIO with common key and common secret-key attributes, leaving the type-specific
 * attributes as the parameter.
 */
package com.raltavan.ias.structures;

public class P15SecretKeyObject<KeyAttributes> extends P15CIO<P15CommonKeyAttributes, P15CommonSecretKeyAttributes, KeyAttributes> {
}
