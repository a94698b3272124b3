package com.raltavan.ias.asn1;

import com.raltavan.ias.IASException;
import com.raltavan.smartcardio.CardException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * ASN.1 utility class.
 * 
 */
public class ASN1
{
    /**
     * Create DER encoding of ASN.1 object.
     *
     * @param  object on input contains ASN.1 object.
     * @return DER encoding according to the tag in @object.
     *
     * @throws IASException
     *           problem encoding @object
     */
    public static <T> byte[] encode( T object )
            throws IASException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The codec is looked up from the runtime class of object, so a null object fails here
        // before anything is written.
        Codec codec = Codec.get( object.getClass() );

        try 
        {
            codec.encode( object, out );
        }
        catch ( IOException e )
        {
            // An IOException whose cause is an IASException is rethrown as that IASException; any
            // other IOException is wrapped in a RuntimeException, so IASException is the only
            // checked exception callers see.
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }

        return out.toByteArray();
    }


    /**
     * Encodes str as the given ASN.1 string type, whose universal tag and charset come from
     * strType; failures are unwrapped the same way as in encode(Object).
     */
    public static byte[] encode( ASN1String.Type strType, String str )
            throws IASException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Codec codec = Codec.get( strType );

        try 
        {
            codec.encode( str, out );
        }
        catch ( IOException e )
        {
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }

        return out.toByteArray();
    }

    
    /**
     * Create DER encoding of ASN.1 object, padded to length specified.
     *
     * @param  object on input contains ASN.1 object.
     * @return DER encoding according to the tag in @object.
     */
    public static <T> byte[] encode( T object, int size )
            throws IASException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Codec codec = Codec.get( object.getClass() );

        try 
        {
            codec.encode( object, out );

            // The result is always exactly size bytes: longer encodings are rejected and shorter
            // ones get zero bytes appended, e.g. a 5-byte encoding with size 8 gains 3 zeros.
            // decodeList stops reading at such a zero byte.
            if ( out.size() > size )
            {
                // ASN1Exception is not an IOException, so it leaves the method directly rather
                // than through the catch below.
                throw new ASN1Exception( "ASN.1 data too large to fit" );
            }
            if ( out.size() < size )
            {
                out.write( new byte[size - out.size()] );
            }

        }
        catch ( IOException e )
        {
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }

        return out.toByteArray();
    }


    /**
     * Create DER encoding of sequence of ASN.1 object.
     *
     * @param  list list of object to be encoded (need not be implementations of
     *         java.util.List class).
     *
     * @return DER encoding according to the tag in @object.
     *
     * @throws IASException
     *           problem encoding @object
     */
    public static <T> byte[] encodeList( Collection<T> list )
            throws IASException
    {
        // An empty collection gives an empty array without a codec lookup, since there is no
        // element to take the class from.
        if ( list.size() == 0 )
        {
            return new byte[ 0 ];
        }
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // One codec, chosen from the first element's class, encodes every element; elements are
        // written back to back with no enclosing tag or length.
        Codec codec = Codec.get( list.iterator().next().getClass() );

        try 
        {
            for ( T object: list)
            {
                codec.encode( object, out );
            }

        } 
        catch (IOException e)
        {
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }

        return out.toByteArray();
    }

    
    /**
     * Recreate ASN.1 object from DER encoding.
     * @param  type Class of object to be created.
     * @param  in   Stream containing ANS.1 DER data.  There must be exactly
     *              one object contained in the stream and it must match the
     *              type specified.
     * @return ASN.1 object decoded from @in
     *
     * @throws IASException
     *           problem decoding @in
     */
    @SuppressWarnings("unchecked")
    public static <T> T decode( Class<T> type,
                                InputStream in )
            throws CardException, IASException
    {
        Codec codec = Codec.get( type );

        try
        {
            return (T) codec.decode( in );
        }
        catch ( IOException e )
        {
            // Decoding can also fail with a CardException carried as the cause; it is checked for
            // and rethrown before the IASException case.
            if ( e.getCause() instanceof CardException )
            {
                throw (CardException) e.getCause();
            }
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }
    }


    /**
     * Recreate ASN.1 object from DER encoding.
     * @param  type Class of object to be created.
     * @param  der  byte array contains ANS.1 DER data.  If this array is
     *              larger than the DER encoding of ASN.1 object specified,
     *              the extra at the end of the array is ignored.
     * @return ASN.1 object decoded from @der
     *
     * @throws IASException
     *           problem decoding @der
     */
    public static <T> T decode( Class<T> type,
                                byte[] der )
            throws CardException, IASException
    {
        // Only one object is read from the array, so any bytes after it are left unread and
        // ignored.
        return decode( type, new ByteArrayInputStream( der ) );
    }


    /**
     * Reconstruct sequence of ASN.1 object from DER encoding.
     * @param  type       Class of object to be created.
     * @param  in         Stream containing ANS.1 DER data.  It must match the
     *                    type specified.
     * @param  dataarray  If non-null, then length of list entry is written to
     *                    the array, one value added per entry.  This needed if
     *                    one needs to know the length of each entry.
     * @return List of ASN.1 object decoded from @in
     *
     * @throws IASException
     *           problem decoding @in
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> decodeList( Class<T> type,
                                          InputStream in,
                                          List<Integer> dataarray )
            throws CardException, IASException
    {
        LinkedList<T> list = new LinkedList<T>();
        PushbackInputStream pbin = new PushbackInputStream( in );
        Codec codec = Codec.get( type );

        try 
        {
            // One-slot array the codec can write an entry length into; it stays null when the
            // caller wants no lengths.
            int[] datalen = ( dataarray == null ) ? null : new int[1];

            // Reading stops at end of stream or at a 0x00 or 0xff byte, so zero padding from
            // encode(object, size) ends the list. The byte read for this test is pushed back so
            // the codec sees the full tag.
            for ( int ch = pbin.read();  ch != 0 && ch != 0xff && ch != -1;  ch = pbin.read() )
            {
                pbin.unread( ch );
                list.add( (T) codec.decode( pbin, datalen ) );

                if ( dataarray != null )
                {
                    dataarray.add( datalen[0] );
                    // Cleared so the next entry starts from a zero length.
                    datalen[0] = 0;
                }
            }
        }
        catch ( IOException e )
        {
            if ( e.getCause() instanceof CardException )
            {
                throw (CardException) e.getCause();
            }
            if ( e.getCause() instanceof IASException )
            {
                throw (IASException) e.getCause();
            }
            throw new RuntimeException( e.getMessage(), e );
        }

        return list;
    }


    /**
     * Reconstruct sequence of ASN.1 object from DER encoding.
     * @param  type  Class of object to be created.
     * @param  in    Stream containing ANS.1 DER data.  It must match the
     *               type specified.
     * @return List of ASN.1 object decoded from @in
     *
     * @throws IASException
     *           problem decoding @in
     */
    public static <T> List<T> decodeList( Class<T> type,
                                          InputStream in )
            throws CardException, IASException
    {
        return decodeList( type, in, null );
    }


    /**
     * Copies the object by encoding it and decoding the result with the same codec, so the copy
     * holds only what the encoding carries. Every IOException, whatever its cause, becomes a
     * RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T clone( T plainTextRequestObj )
            throws ASN1Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Codec codec = Codec.get( plainTextRequestObj.getClass() );

        try
        {
            codec.encode( plainTextRequestObj, out );
            return (T) codec.decode( new ByteArrayInputStream( out.toByteArray() ) );
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e.getMessage(), e );
        }
    }

}
