/*
 * Runtime-visible annotation that marks a field with an ASN.1 string type; each Type constant
 * pairs a universal tag number with the Java charset name used to convert between the string and
 * its content bytes.
 */
package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1String
{
    /**
     * Type of ASN.1 string.
     */
    Type value();

    /**
     * ASN.1 string type.
     */
    public enum Type
    {
        UTF8( 12, "UTF-8" ),
        BMP( 30, "UTF-16BE" ),
        UNIVERSAL( 28, "UTF-32BE" ),
        NUMERIC( 18, "ISO-8859-1" ),
        PRINTABLE( 19, "ISO-8859-1" ),
        TELETEX( 20, "ISO-8859-1" ),
        VIDEOTEX( 21, "ISO-8859-1" ),
        IA5( 22, "ISO-8859-1" ),
        /**
         * Time values are carried as ISO-8859-1 text as well.
         */
        UTCTIME( 23, "ISO-8859-1" ),
        GENERALIZEDTIME( 24, "ISO-8859-1" );
        
        public final long tag;
        public final String encoding;
        
        private Type( long tag, String encoding )
        {
            this.tag = tag;
            this.encoding = encoding;
        }
    }
}
