/*
 * Field annotation, kept at run time, marking a float field as required and naming a parser class,
 * AlwaysTrue by default.
 */
package com.solrelia.longform.annotations;

import com.solrelia.longform.validators.AlwaysTrue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface FloatValidation
    {
    boolean required() default false;
    Class parser() default AlwaysTrue.class;
    }
