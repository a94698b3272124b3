/*
 * Optional locator data carried in a directory record: provider OID, file paths and an application
 * identifier, every field optional.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({ "providerId", "odfPath", "ciaInfoPath", "unusedPath", "aid" })
public class P15DDO {

	@ASN1Optional
	public ObjectIdentifier providerId;

	@ASN1Optional
	public P15Path odfPath;

	// Tags 0 and 1 tell ciaInfoPath and unusedPath apart from the untagged odfPath, since all
	// three share the P15Path type.
	@ASN1Optional @ASN1Tag(0)
	public P15Path ciaInfoPath;

	@ASN1Optional @ASN1Tag(1)
	public P15Path unusedPath;

	@ASN1Optional @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 15)
	public byte[] aid;

}
