package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ASN.1 opaque data type.  When decoding, it reads in the tag, length, and
 * value of the assumed DER encoded data.  When encoding, it writes out the
 * same tag, length and value that was originally read in.  This class is
 * useful only for pre-constructed data, since nothing interesting is done with
 * the actual content.
 */
public class Any extends OpaqueData
{
    /**
     * Create opaque data item.
     * @param data Encoding of opaque data item, including tag and length.
     */
    public Any( byte[] data )
    {
        super( data );
    }


    /**
     * Create opaque data item from un-typed template.
     * @param template item to make copy of.
     */
    public Any( Any template )
    {
        // The array is cloned so the new item does not share the array returned by
        // template.getData().
        super( template.getData().clone() );
    }


    /**
     * Both content methods throw unconditionally: an Any holds its complete encoding, tag and
     * length included, so there is no separate content to measure or write.
     */
    protected int getEncodedDataLength( Object obj )
            throws ASN1Exception
    {
        throw new RuntimeException( "Internal error" );
    }


    protected void encodeData( Object obj,
                               OutputStream out )
            throws ASN1Exception,
                   IOException
    {
        throw new RuntimeException( "Internal error" );
    }
}
