/*
 * Field annotation, kept at run time, naming the model class of a list's items, Object by default,
 * and whether the list is required.
 */
package com.solrelia.longform.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface ListValidation
    {
    Class model() default Object.class;
    boolean required() default false;
    }
