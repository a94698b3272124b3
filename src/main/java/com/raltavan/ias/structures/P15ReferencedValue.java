/*
 * A CHOICE that locates a value either by file path or by URL.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;

@ASN1Choice(value = {"path","url"})
public class P15ReferencedValue {
   public P15Path path;
   public P15URL url;
}
