/*
 * Attributes shared by data container objects: an optional UTF-8 application name, application OID
 * and identifier, all untagged in a SEQUENCE.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1String;
import com.raltavan.ias.asn1.ObjectIdentifier;

@ASN1Sequence({ "applicationName", "applicationOID", "iD" })
public class P15CommonDataContainerObjectAttributes {

	@ASN1String(ASN1String.Type.UTF8)
	@ASN1Optional
	public String applicationName;

	@ASN1Optional
	public ObjectIdentifier applicationOID;

	@ASN1Optional
	public byte[] iD;

}
