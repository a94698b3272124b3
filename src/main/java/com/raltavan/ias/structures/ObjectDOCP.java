package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1DynamicTag;
import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Set;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.OpaqueSequence;

/**
 * Data object template holding an inner template with a dynamic tag,
 * which wraps the DOCP (tag 00).
 */

@ASN1Sequence("contents")
@ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x10)
public class ObjectDOCP
{
	/**
	 * The outer tag varies from object to object, so it is kept in the tag field instead of a
	 * fixed annotation.
	 */
	@ASN1Sequence("docp")
	@ASN1DynamicTag("tag")
	public static class TemplateContents
	{
		public long tag;
		
		public DOCP docp;
	}

	/**
	 * A set, so its members are matched by tag and not by position.
	 */
	@ASN1Set( {
		"name",
		"triesMax",
		"triesCounter",
		"usageMax",
		"usageCounter",
		"nonRepudiation",
		"length",
		"securityAttributes",
		"berDiscrectionaryData",
		"nonBerDiscrectionaryData",
		"..."
	} )
	@ASN1Tag(0)
	public static class DOCP
	{
		@ASN1Optional
		@ASN1Tag(4)
		public byte[] name;
		@ASN1Optional
		@ASN1Tag(5)
		public OpaqueSequence berDiscrectionaryData;
		// Shares tag 5 with berDiscrectionaryData.
		@ASN1Optional
		@ASN1Tag(5)
		public byte[] nonBerDiscrectionaryData;
		// These counters are primitive, so an absent field reads the same as zero.
		@ASN1Optional
		@ASN1Tag(26)
		public int triesMax;
		@ASN1Optional
		@ASN1Tag(27)
		public int triesCounter;
		// TAG 28 => usage Max
		@ASN1Optional
		@ASN1Tag(28)
		public int usageMax;
		// TAG 29 => usage counter
		@ASN1Optional
		@ASN1Tag(29)
		public int usageCounter;
		// TAG 30 => non-repudiation mechanism
		@ASN1Optional
		@ASN1Tag(30)
		public int nonRepudiation;
		@ASN1Optional
		@ASN1Tag(1)
		public InterfaceSecurityAttributes securityAttributes;		// TAG 1 => Security attribute data (access rules)
		@ASN1Optional
		@ASN1Tag(0)
		public int length;							// TAG 0 => length
	}
	
	public TemplateContents contents;
}
