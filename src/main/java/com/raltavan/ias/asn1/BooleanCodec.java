/*
 * Codec for the universal BOOLEAN tag, whose content is always exactly one byte.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BooleanCodec
        extends Codec
{
    static final BooleanCodec INSTANCE = new BooleanCodec();

    
    @Override
    protected Class<?> getObjectType()
    {
        return Boolean.class;
    }
    

    @Override
    protected Object decodeData( long tag,
                                 int len,
                                 InputStream in )
            throws ASN1Exception, IOException
    {
        // A length other than one is rejected before any byte is consumed.
        if ( len != 1 )
        {
            throw new ASN1Exception( "Invalid ASN.1 boolean data" );
        }

        int d = in.read();

        // read() returns -1 at end of stream, meaning the declared byte is missing.
        if ( d == -1 )
        {
            throw new ASN1Exception( "Incomplete ASN.1 contents" );
        }

        // Any nonzero byte decodes as true, not only 0xFF, while encoding always writes 0xFF for
        // true and 0x00 for false.
        return (d==0 ) ? false : true;
    }
    

    @Override
    protected void encodeData( Object obj,
                               OutputStream out )
            throws ASN1Exception, IOException
    {
        out.write( ((Boolean) obj).booleanValue()  ?  0xff  :  0x00 );
    }


    @Override
    protected int getEncodedDataLength( Object obj )
    {
        return 1;
    }


    @Override
    public long getTag()
    {
        // universal BOOLEAN tag
        return 1L;
    }
    
}
