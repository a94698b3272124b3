/*
 * Describes a stored password as an ASN.1 sequence whose field order is fixed by the annotation's
 * name list. Flags, encoding type and the two required lengths come first, followed by the
 * optional maximum length, reference, padding, last change time and path.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence({"pwdFlags", "pwdType", "minLength", "storedLength", "maxLength", "pwdReference", "padChar", "lastPasswordChange", "path"})
public class P15PasswordAttributes {
   public P15PasswordFlags pwdFlags;
   public P15PasswordType pwdType;
   public int minLength;
   public int storedLength;
   // Boxed so the field can be null, unlike the required int lengths above it.
   @ASN1Optional
   public Integer maxLength;
   @ASN1Optional
   @ASN1Tag(0)
   public Integer pwdReference;
   @ASN1Optional
   public byte[] padChar;
   @ASN1Optional
   @ASN1String(ASN1String.Type.GENERALIZEDTIME)
   public String lastPasswordChange;
   @ASN1Optional
   public P15Path path;
}
