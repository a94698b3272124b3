/*
 * Locates data as a file path plus an optional index and length, sequenced in that order, with
 * length tagged 0. Constructors build a new P15FilePath rather than keeping the caller's object.
 * equals and hashCode cover all three parts, and makeAbsolute resolves the path against a root.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence({"path", "index", "length"})
public class P15Path {
  public P15FilePath    path;
  @ASN1Optional
  public Integer        index;
  @ASN1Optional
  @ASN1Tag(0)
  public Integer        length;

  public P15Path() {
  }

  // Copies every part and keeps null parts null.
  public P15Path(P15Path other) {
    path = other.path == null ? null : new P15FilePath(other.path);
    index = other.index == null ? null : new Integer(other.index);
    length = other.length == null ? null : new Integer(other.length);
  }

  public P15Path(P15FilePath path) {
    this.path = new P15FilePath(path);
  }

  public P15Path(P15FilePath path, int index, int length) {
    this.path = new P15FilePath(path);
    this.index = index;
    this.length = length;
  }

  // Offsets index by the base path's index when it has one: a base index of 10 plus an index of 4
  // gives 14. The length always comes from the argument.
  public P15Path(P15Path asn1path, int index, int length) {
    this.path = new P15FilePath(asn1path.path);
    this.index = (asn1path.index == null) ? index : index + asn1path.index;
    this.length = length;
  }

@Override
public boolean equals(Object object) {
  if (!(object instanceof P15Path))
    return false;
  P15Path other = (P15Path) object;

  if (!this.path.equals(other.path))
    return false;

  // An index present on only one side means unequal, while both null counts as a match.
  if ((this.index == null && other.index != null) || (this.index != null && other.index == null))
    return false;
  if (this.index != null && this.index.intValue() != other.index.intValue())
    return false;
  if ((this.length == null && other.length != null) || (this.length != null && other.length == null))
    return false;
  if (this.length != null && this.length.intValue() != other.length.intValue())
    return false;
  return true;
}

@Override
public int hashCode() {
  // XOR of the hashes of the non-null parts. Because an Integer hashes to its value, an index of 5
  // and a length of 5 cancel each other out.
  int hash = 0;
  if (this.path != null)
    hash ^= this.path.hashCode();
  if (this.index != null)
    hash ^= this.index.hashCode();
  if (this.length != null)
    hash ^= this.length.hashCode();
  return hash;
}

public P15Path makeAbsolute(P15FilePath root) {
  P15Path ret = new P15Path();
  ret.path = this.path.makeAbsolute(root);
  ret.index = this.index == null ? null : new Integer(this.index);
  ret.length = this.length == null ? null : new Integer(this.length);
  return ret;
}

public static final P15Path EMPTY = new P15Path(new P15FilePath((int[]) null));
}
