/*
 * Secret keys given as a path to the objects or as an inline list of P15SecretKeyChoice.
 */
package com.raltavan.ias.structures;

public class P15SecretKeys extends P15PathOrObjects<P15SecretKeyChoice> {
}
