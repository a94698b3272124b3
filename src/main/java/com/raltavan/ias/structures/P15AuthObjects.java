/*
 * Binds the path-or-objects container to authentication object choices.
 */
package com.raltavan.ias.structures;

public class P15AuthObjects extends P15PathOrObjects<P15AuthenticationObjectChoice>
{
}
