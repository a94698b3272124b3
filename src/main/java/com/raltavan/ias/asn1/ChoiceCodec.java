/*
 * Codec for a class marked as an ASN.1 CHOICE, whose listed fields are alternatives of which
 * exactly one is set. It has no tag of its own: checkTag asks each alternative's codec, decoding
 * hands the content to the first alternative accepting the tag, and encoding writes that
 * alternative's complete encoding unwrapped. The field descriptors are resolved in postAdd, which
 * must run before any check, encode or decode call.
 */
package com.raltavan.ias.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChoiceCodec
        extends ConstructedObjectCodec
{
    private final Class<?> type;
    private final String[] fieldnames;
    /**
     * Set in postAdd from fieldnames; its order decides which alternative is tried first.
     */
    private FieldDescriptor[] fields;

    
    ChoiceCodec( Class<?> type, String[] fieldnames )
    {
        this.type = type;
        this.fieldnames = fieldnames;
    }
    
    
    @Override
    protected void postAdd( TypeParameters params )
            throws ASN1Exception
    {
        this.fields = FieldDescriptor.getFields( type, fieldnames, params);
    }

    
    @Override
    protected Class<?> getObjectType()
    {
        return type;
    }
    

    @Override
    public long getTag()
    {
        throw new RuntimeException( "Internal error" );
    }
    

    @Override
    public boolean checkTag( long tag )
            throws ASN1Exception
    {
        for ( FieldDescriptor f : this.fields )
        {
            if ( f.getCodec( null ).checkTag( tag ) )
            {
                return true;
            }
        }
        
        return false;
    }
    

    @Override
    protected Object decodeData( long tag,
                                 int len,
                                 InputStream in )
            throws ASN1Exception, IOException
    {
        for ( FieldDescriptor f : this.fields )
        {
            Codec fc = f.getCodec( null );
            
            // Alternatives are tried in fieldnames order, so when two accept the same tag the
            // earlier one always wins.
            if ( fc.checkTag( tag ) )
            {
                Object rv;
                Object fval = fc.decodeData( tag, len, in );
    
                // create result object for my type
                try
                {
                    // The result needs a no-argument constructor; only the matched field is set,
                    // so the others keep whatever the constructor leaves.
                    rv = type.newInstance();
                }
                catch ( Exception e )
                {
                    throw new RuntimeException( e.getMessage(), e );
                }
    
                // fill in this field
                f.setValue( rv, fval );
                
                return rv;
            }
        }
    
        throw new ASN1Exception( "Unsupported tag in ASN.1 choice structure" );
    }

    
    @Override
    protected int getEncodedDataLength( Object obj )
            throws ASN1Exception
    {
        // The generic content-length path is not used because getEncodedLength and encode are
        // overridden to delegate to the chosen alternative.
        throw new RuntimeException( "Internal error" );
    }
    

    @Override
    public int getEncodedLength( Object obj )
            throws ASN1Exception
    {
        // length of the first alternative that has a value
        for ( FieldDescriptor f : this.fields )
        {
            Object fval = f.getValue( obj );

            if ( fval != null )
            {
                // The alternative's own length is returned unchanged, as encode adds no header
                // around it.
                return f.getCodec( null ).getEncodedLength( fval );
            }
        }
        
        throw new ASN1Exception( "Empty ASN.1 choice structure" );
    }
    

    @Override
    protected void encodeData( Object obj,
                               OutputStream out )
            throws ASN1Exception, IOException
    {
        throw new RuntimeException( "Internal error" );
    }


    @Override
    public void encode( Object obj,
                        OutputStream out )
            throws ASN1Exception,
                   IOException
    {
        boolean isItemEncoded = false;
        
        for ( FieldDescriptor f : this.fields )
        {
            Object fval = f.getValue( obj );

            if ( fval != null )
            {
                // A second non-null alternative raises an error, though by then the first one has
                // already been written to out.
                if ( isItemEncoded )
                {
                    throw new ASN1Exception( "Multiple items in ASN.1 choice structure" );
                }
                
                f.getCodec( null ).encode( fval, out );
                isItemEncoded = true;
            }
        }

        if ( !isItemEncoded )
        {
            throw new ASN1Exception( "Empty ASN.1 choice structure" );
        }
    }
    
}
