/*
 * Identifies an application object by AID, tag and optional path, with a deep-copying constructor
 * and equality over all three arrays by content.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Optional;
import com.raltavan.ias.asn1.ASN1Sequence;
import com.raltavan.ias.asn1.ASN1Tag;

import java.util.Arrays;

@ASN1Sequence( {
    "aid",
    "tag",
    "path"
})
public class P15AppTagRef
{
	@ASN1Tag(cla=ASN1Tag.Class.APPLICATION,value=0x0F)
    public byte[] aid;
    public byte[] tag;
    @ASN1Optional
    public byte[] path;

	// Constructors
	public P15AppTagRef() {
	}
	
    // Each non-null array is cloned, so the copy shares no array with the original.
    public P15AppTagRef(P15AppTagRef dup) {
    	this.aid = (dup.aid == null) ? null : dup.aid.clone();
    	this.tag = (dup.tag == null) ? null : dup.tag.clone();
    	this.path = (dup.path == null) ? null : dup.path.clone();
    }

    // equals(), hashCode()
    @Override
	public boolean equals(Object object) {

        // Null or another type is never equal; a subclass instance can be, because of the
        // instanceof test.
        if (!(object instanceof P15AppTagRef))
            return false;

        P15AppTagRef ref = (P15AppTagRef) object;
        
        // Check Application ID
        if (!Arrays.equals(aid, ref.aid))
        	return false;
        
        // Check Application Object Tag
        if (!Arrays.equals(tag, ref.tag))
        	return false;

        // Check Application Object path
        if (!Arrays.equals(path, ref.path))
        	return false;

        return true;
    }
    
    @Override
	public int hashCode() {

        // Hashes of the non-null arrays are combined by XOR, so objects equal by content hash
        // alike, and a missing path leaves just the hash of aid and tag.
        int hash = 0;

        // Check AID
        if (aid != null)
        	hash ^= Arrays.hashCode(aid);

        // Check tag
        if (tag != null)
        	hash ^= Arrays.hashCode(tag);

        // Check Application Object path
        if (path != null)
        	hash ^= Arrays.hashCode(path);

        return hash;
    }
}
