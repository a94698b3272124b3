/*
 * Codec for the universal INTEGER tag that maps content bytes to and from a java.math.BigInteger
 * in two's-complement big-endian form.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class BigIntegerCodec
        extends Codec
{
    static final BigIntegerCodec INSTANCE = new BigIntegerCodec();
    
    
    @Override
    protected Class<?> getObjectType()
    {
        return BigInteger.class;
    }
    

    @Override
    protected Object decodeData( long tag,
                                 int len,
                                 InputStream in )
            throws ASN1Exception, IOException
    {
        byte[] number = readFully( len, in );

        // The BigInteger constructor reads the bytes as signed two's complement, so content 00 FF
        // decodes to 255 and FF decodes to -1.
        return new BigInteger( number );
    }
    

    @Override
    protected int getEncodedDataLength( Object obj )
    {
        // Matches the size of toByteArray(): 255 has bitLength 8, giving 8/8+1 = 2 bytes (00 FF).
        return ((BigInteger) obj).bitLength()/8 + 1;
    }


    @Override
    protected void encodeData( Object obj,
                               OutputStream out )
            throws ASN1Exception, IOException
    {
        out.write( ((BigInteger) obj).toByteArray() );
    }


    @Override
    public long getTag()
    {
        // universal INTEGER tag
        return 2L;
    }

}
