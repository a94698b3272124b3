/*
 * One directory record wrapped in application tag 1. It holds a required AID and an optional
 * label, path and DDO under application tags 15, 16, 17 and 19.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ASN1Tag;

@ASN1Sequence({ "aid", "label", "path", "ddo" })
@ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 1)
public class P15DIRRecord {

	@ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 15)
	public byte[] aid;

	@ASN1Optional @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 16) @ASN1String(ASN1String.Type.UTF8)
	public String label;

	@ASN1Optional @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 17)
	public byte[] path;

	// The nested structure's own aid field reuses application tag 15.
	@ASN1Optional @ASN1Tag(cla = ASN1Tag.Class.APPLICATION, value = 19)
	public P15DDO ddo;

}
