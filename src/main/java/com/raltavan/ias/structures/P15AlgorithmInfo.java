/*
 * Describes one algorithm a card declares, and finds among such entries the first that has a given
 * object identifier and supports every requested operation. The lookup turns the boolean operation
 * fields into a bitmask using the OP_ constants, then tests that the requested bits are contained
 * in it.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.Any;
import com.raltavan.ias.asn1.ObjectIdentifier;

import java.util.List;

@ASN1Sequence( {
    "reference",
    "algorithm",
    "parameters",
    "supportedOperations",
    "objId",
    "algRef"
} )
public class P15AlgorithmInfo
{
	public static final ObjectIdentifier
		ALG_RSA_PKCS          	= new ObjectIdentifier("1.2.840.113549.1.1.1"),
		ALG_SHA1_RSA_PKCS       = new ObjectIdentifier("1.2.840.113549.1.1.5"),
		ALG_SHA256_RSA_PKCS     = new ObjectIdentifier("1.2.840.113549.1.1.11");

	// One bit per supported-operation field, combined into a mask by find; callers pass an OR of
	// these as the required operations.
	public final static int
		OP_COMPUTE_CHECKSUM     = 0x00000001,
		OP_COMPUTE_SIGNATURE    = 0x00000002,
		OP_VERIFY_CHECKSUM      = 0x00000004,
		OP_VERIFY_SIGNATURE     = 0x00000008,
		OP_ENCIPHER             = 0x00000010,
		OP_DECIPHER             = 0x00000020,
		OP_HASH                 = 0x00000040,
		OP_GENERATE_KEY         = 0x00000080;
	
    public int reference;
    public int algorithm;
    public Any parameters;
    public P15Operations supportedOperations;
    public ObjectIdentifier objId;
    // Boxed so it can be null when the optional element is absent.
    @ASN1Optional
    public Integer algRef;
    
    // Find matching algorithm info.
    public static P15AlgorithmInfo find(List<P15AlgorithmInfo> algorithms, ObjectIdentifier algorithm, int operations) {
    	
    	// Walk through list of algorithms declared for this card
    	for (P15AlgorithmInfo info : algorithms) {
    		
    		// Calculate operations "flags"
    		int opFlags = 0;
    		// Example: an entry with compute_signature and hash yields 0x42; a request of 0x02
    		// matches, but 0x03 does not because the checksum bit 0x01 is missing.
    		if (info.supportedOperations.compute_checksum)
    			opFlags |= OP_COMPUTE_CHECKSUM;
    		if (info.supportedOperations.compute_signature)
    			opFlags |= OP_COMPUTE_SIGNATURE;
    		if (info.supportedOperations.verify_checksum)
    			opFlags |= OP_VERIFY_CHECKSUM;
    		if (info.supportedOperations.verify_signature)
    			opFlags |= OP_VERIFY_SIGNATURE;
    		if (info.supportedOperations.encipher)
    			opFlags |= OP_ENCIPHER;
    		if (info.supportedOperations.decipher)
    			opFlags |= OP_DECIPHER;
    		if (info.supportedOperations.hash)
    			opFlags |= OP_HASH;
    		if (info.supportedOperations.generate_key)
    			opFlags |= OP_GENERATE_KEY;
    		
    		// Check if algorithm is correct and required operations are supported (flags)
    		if (info.objId.equals(algorithm) && ((opFlags & operations) == operations))
    			// Algorithm is supported
    			return info;
    	}
    	// Null means no entry matched both identifier and operations; an empty list also gives
    	// null, and a request of 0 matches on identifier alone.
    	return null;
    }

}
