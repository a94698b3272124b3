package com.raltavan.ias.structures;

import com.raltavan.ias.IASException;
import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Set;
import com.raltavan.ias.asn1.ASN1Tag;
import com.raltavan.ias.asn1.OpaqueSequence;

/**
 * FCP template (tag 62)
 */
@ASN1Set( {
    "length",
    "descriptor",
    "efid",
    "aid",
    "sfi",
    "status",
    "securityAttributes",
    "berDiscrectionaryData",
    "nonBerDiscrectionaryData",
    "..."
 } )
@ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x02)
public class FileControlParameters
{
	// As a primitive, an absent length cannot be told from a zero length.
	@ASN1Optional
	@ASN1Tag(0)
	public int length;
	// Security attribute data TLV (access rules)
	@ASN1Optional
	@ASN1Tag(1)
	public InterfaceSecurityAttributes securityAttributes;		// TAG 1 => Security attribute data (access rules)
	@ASN1Optional
	@ASN1Tag(2)
	public byte[] descriptor;			// TAG 2 => File descriptor
	@ASN1Optional
	@ASN1Tag(3)
	public byte[] efid; 				// TAG 3 => File identifier
	@ASN1Optional
	@ASN1Tag(8)
	public byte[] sfi;    				// TAG 8 ==> SFI
	// Context tag 4, which as a primitive BER tag byte is 0x84.
	@ASN1Optional
	@ASN1Tag(4)
	public byte[] aid;					// TAG 84 ==> DF name
	@ASN1Optional
	@ASN1Tag(10)
	public Integer status;				// TAG 10 ==> File Status Flags
	// FCP proprietary data
	@ASN1Optional
	@ASN1Tag(5)
	public OpaqueSequence berDiscrectionaryData;		// TAG 5 ==> FCI DATA (BER)
	// Shares tag 5 with berDiscrectionaryData.
	@ASN1Optional
	@ASN1Tag(5)
	public byte[] nonBerDiscrectionaryData;	// TAG 5 ==> FCI DATA (non-BER)
	
	// Reads the two bytes big-endian, e.g. {0x3F, 0x00} gives 0x3F00; a null array or one of any
	// other length throws.
	public int getEfid() throws IASException {
		if (efid == null || efid.length != 2)
			throw new IASException("Invalid or missing EFID field in FCP");
		return
			((efid[0] & 0xff) << 8) |
			(efid[1] & 0xff);
	}
	
	// The mask keeps only the low 16 bits, so a decoded -1 gives 65535.
	public int getFileLength() {
		// Return file length (as unsigned 16-bit integer)
		return length & 0xffff;
	}
}
