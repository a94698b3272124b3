/*
 * Public keys given as a path to the objects or as an inline list of P15PublicKeyChoice.
 */
package com.raltavan.ias.structures;

public class P15PublicKeys extends P15PathOrObjects<P15PublicKeyChoice> {
}
