/*
 * Path-or-objects container whose objects are data container choices.
 */
package com.raltavan.ias.structures;

public class P15DataContainerObjects extends P15PathOrObjects<P15DataContainerObjectChoice> {
}
