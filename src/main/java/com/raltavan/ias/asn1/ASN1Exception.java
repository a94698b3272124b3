package com.raltavan.ias.asn1;

import com.raltavan.ias.IASException;

/**
 * Exception thrown if there is an error in ASN1 handling.
 */
public class ASN1Exception extends IASException
{
    /**
     * Fixed because exceptions are Serializable; keeps the serialized form stable across
     * recompiles.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Create exception with specified message.
     */
    public ASN1Exception( String msg )
    {
        super( msg );
    }

    
    /**
     * Create exception wrapping underlying cause.
     */
    public ASN1Exception( String msg, Throwable e )
    {
        super( msg, e );
    }
}
