/*
 * Ordered list of general names, each kept as undecoded bytes.
 */
package com.raltavan.ias.structures;

import java.util.LinkedList;

public class X509GeneralNames extends LinkedList<X509GeneralName> {
}
