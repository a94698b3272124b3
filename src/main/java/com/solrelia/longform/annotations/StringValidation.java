/*
 * Field annotation, kept at run time, giving a string field's minimum and maximum length, both -1
 * by default, a required flag and a parser class defaulting to AlwaysTrue.
 */
package com.solrelia.longform.annotations;

import com.solrelia.longform.validators.AlwaysTrue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface StringValidation
    {
    int minLength() default -1;
    int maxLength() default -1;
    boolean required() default false;
    Class parser() default AlwaysTrue.class;
    }
