package com.raltavan.ias.asn1;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Attribute for ASN.1 tagged field.
 */
@Retention( RetentionPolicy.RUNTIME )
public @interface ASN1Tag
{
    /**
     * Class of ASN.1 tag.
     */
    public enum Class
    {
        /** Universal class */
        UNIVERSAL,

        /** Application class */
        APPLICATION,

        /** Context specific class */
        CONTEXT_SPECIFIC,

        /** Private class */
        PRIVATE
    }

    /**
     * Value of the tag.
     */
    int value();

    /**
     * Class of the tag.  If not specified, CONTEXT_SPECIFIC is assumed.
     */
    Class cla() default Class.CONTEXT_SPECIFIC;

    /**
     * Whether this tag is explicit, i.e. encloses the encoding of the content.
     */
    boolean explicit() default false;
}
