/*
 * Marker annotation with no elements, kept at run time and placed on fields.
 */
package com.solrelia.longform.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface MarkedCanBeKept
    {
    }
