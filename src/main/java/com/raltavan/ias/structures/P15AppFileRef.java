/*
 * Identifies an application file by AID and path, with a copying constructor and content-based
 * equality so references can be compared or used as hash keys.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.Arrays;

@ASN1Sequence( {
    "aid",
    "path"
})
public class P15AppFileRef
{
	@ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x0F)
    public byte[] aid;						// DF name
	public byte[] path;

	// Constructors
	public P15AppFileRef() {
	}
	
    // Deep copy: each array is cloned, and null fields stay null.
    public P15AppFileRef(P15AppFileRef dup) {
    	this.aid = (dup.aid == null) ? null : dup.aid.clone();
    	this.path = (dup.path == null) ? null : dup.path.clone();
    }

    // equals(), hashCode()
    @Override
	public boolean equals(Object object) {

        if (!(object instanceof P15AppFileRef))
            return false;

        P15AppFileRef ref = (P15AppFileRef) object;
        
        // Check Application ID
        if (!Arrays.equals(aid, ref.aid))
        	return false;
        
        // Check Application File path
        if (!Arrays.equals(path, ref.path))
        	return false;

        return true;
    }
    
    @Override
	public int hashCode() {

        // XOR of the array hashes agrees with equals, since equal arrays hash alike; swapping aid
        // and path gives the same hash.
        int hash = 0;

        // Check aid
        if (aid != null)
        	hash ^= Arrays.hashCode(aid);

        // Check Application File path
        if (path != null)
        	hash ^= Arrays.hashCode(path);

        return hash;
    }
}
