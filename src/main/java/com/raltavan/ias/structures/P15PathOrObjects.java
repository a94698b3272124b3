/*
 * A CHOICE that gives objects either by a path to where they are stored or inline as a list with
 * context tag 0.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Choice;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.List;

@ASN1Choice(value = {"path","objects"})
public class P15PathOrObjects<ObjectType> {
   public P15Path path;
   @ASN1Tag(0)
   public List<ObjectType> objects;
}
