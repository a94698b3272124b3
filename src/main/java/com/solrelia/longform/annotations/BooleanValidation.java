/*
 * Field annotation, kept at run time for reflection, asking that a boolean be true, be false or be
 * present; each flag defaults to false.
 */
package com.solrelia.longform.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface BooleanValidation
    {
    boolean mustBeTrue() default false;
    boolean mustBeFalse() default false;
    boolean required() default false;
    }
