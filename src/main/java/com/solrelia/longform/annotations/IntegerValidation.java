/*
 * Field annotation, kept at run time, giving an int field's minimum and maximum, both -1 by
 * default, a required flag and a parser class defaulting to AlwaysTrue.
 */
package com.solrelia.longform.annotations;

import com.solrelia.longform.validators.AlwaysTrue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface IntegerValidation
    {
    int minValue() default -1;
    int maxValue() default -1;
    boolean required() default false;
    Class parser() default AlwaysTrue.class;
    }
