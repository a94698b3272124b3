/*
 * Codec for the universal BIT STRING tag that maps content bytes to a java.util.BitSet, bit index
 * 0 being the most significant bit of the first content byte after the leading unused-bit count.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;

public class BitStringCodec
        extends Codec
{

    static final BitStringCodec INSTANCE = new BitStringCodec();


    @Override
    protected Class<?> getObjectType()
    {
        return BitSet.class;
    }


    @Override
    protected Object decodeData( long tag,
                                 int len,
                                 InputStream in )
            throws ASN1Exception, IOException
    {
        BitSet bset = new BitSet();

        // At least the unused-bit count byte must be present; content made of just that byte
        // decodes to an empty set.
        if ( len<1 )
        {
            throw new ASN1Exception( "Invalid ASN.1 bit string encoding" );
        }
        
        byte[] bitstring = readFully( len, in );
        byte remainingBits = bitstring[ 0 ]; 

        if ( remainingBits >= 8 )
        {
            throw new ASN1Exception( "Invalid ASN.1 bit string encoding" );
        }

        // the first byte holds the count of unused bits in the last content byte
        for ( int i = 0;  i < bitstring.length - 1;  i++ )
        {
            // Only the last content byte is cut short by the unused-bit count: content 02 A0 reads
            // 6 bits of 1010 0000 and sets bits 0 and 2.
            for ( int j = 0;  j <  (i == bitstring.length-2  ?  (8 - remainingBits)  :  8);  j++ )
            {
                if ( (bitstring[i+1] & (0x80>>j)) != 0 )
                {
                    bset.set( i*8 + j );
                }
            }
        }
        
        return bset;
    }


    @Override
    protected int getEncodedDataLength( Object obj )
    {
        // BitSet.length() is the highest set bit plus one, so trailing clear bits are dropped;
        // bits {0,2} give (3+7)/8+1 = 2 bytes.
        return (((BitSet) obj).length()+7)/8 + 1;
    }


    @Override
    protected void encodeData( Object obj,
                               OutputStream out )
            throws ASN1Exception, IOException
    {
        BitSet bset = (BitSet) obj;
        byte[] bitstring = new byte[ getEncodedDataLength( obj ) ];

        // For length 3 the count is (8-3)%8 = 5 unused bits; an empty set gives 0.
        bitstring[0] = (byte) ((8 - (bset.length() % 8)) % 8);
        
        for ( int bitidx=bset.nextSetBit( 0 ); bitidx>=0; bitidx++, bitidx=bset.nextSetBit( bitidx ) )
        {
            bitstring[bitidx/8 + 1] |= (0x80 >> (bitidx % 8));
        }
        
        out.write( bitstring );
    }


    @Override
    public long getTag()
    {
        // universal BIT STRING tag
        return 3L;
    }
    
}
