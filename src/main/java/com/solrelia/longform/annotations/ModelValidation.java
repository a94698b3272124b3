/*
 * Field annotation, kept at run time, naming a parser class and a required flag; unlike the parser
 * elements of the other validation annotations, the default here is void.class.
 */
package com.solrelia.longform.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface ModelValidation
    {
    Class parser() default void.class;
    boolean required() default false;
    }
