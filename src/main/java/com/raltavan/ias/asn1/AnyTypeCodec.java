package com.raltavan.ias.asn1;

/**
 * Codec for ASN.1 opaque object.
 */
public class AnyTypeCodec
        extends OpaqueCodec
{
    /**
     * Create codec to write or read all data
     */
    AnyTypeCodec( Class<? extends OpaqueData> type )
    {
        super( type );
    }
    
    
    @Override
    public long getTag()
    {
        throw new RuntimeException( "Internal error" );
    }
    

    /**
     * Accepts every tag, so it reads whatever item comes next; having no fixed tag, getTag throws.
     */
    @Override
    public boolean checkTag( long tag )
    {
        return true;
    }
    
}
