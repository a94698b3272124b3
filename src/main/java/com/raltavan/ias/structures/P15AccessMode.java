/*
 * Maps a named bit string of four access rights to booleans, and builds them from the bitmask
 * constants that rule lookups also use.
 */
package com.raltavan.ias.structures;

import com.raltavan.ias.asn1.ASN1Index;
import com.raltavan.ias.asn1.ASN1NamedBitString;

@ASN1NamedBitString
public class P15AccessMode
{
	public final static int READ = 0x01;
	public final static int UPDATE = 0x02;
	public final static int EXECUTE = 0x04;
	public final static int DELETE = 0x08;

	@ASN1Index(0)
    public boolean read;
    @ASN1Index(1)
    public boolean update;
    @ASN1Index(2)
    public boolean execute;
    @ASN1Index(3)
    public boolean delete;

    public P15AccessMode() {
    }
    
    /**
     * Each set flag bit sets its field, so flags 0x05 give read and execute; any bits above 0x08
     * are ignored.
     */
    public P15AccessMode(int flags) {
    	read = (flags & READ) != 0;
    	update = (flags & UPDATE) != 0;
    	execute = (flags & EXECUTE) != 0;
    	delete = (flags & DELETE) != 0;
    }
}
