/*
 * Field annotation, kept at run time, giving a date's lower and upper bounds as long values, both
 * -1 by default, and a required flag.
 */
package com.solrelia.longform.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface DateValidation
    {
    long minValue() default -1L;
    long maxValue() default -1L;
    boolean required() default false;
    }
