/*
 * Private keys given as a path to the objects or as an inline list of P15PrivateKeyChoice.
 */
package com.raltavan.ias.structures;

public class P15PrivateKeys extends P15PathOrObjects<P15PrivateKeyChoice> {
}
