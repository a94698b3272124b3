/*
 * Field annotation kept at runtime so reflection can read it, naming a column for a field; only
 * column has to be given, since mode defaults to Required and the other members have fixed
 * defaults.
 */
package com.solrelia.lsmobile.apps.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    enum Mode {
        Required,
        DefaultToNull,
        DefaultToClassDefault,
        DefaultToValue
    }

    Mode mode() default Mode.Required;

    String column();

    String defaultValue() default "ee8f0af2-9e9c-42d9-82d0-bb097f307033";

    Class<?> dbClass() default Object.class;

    String attr() default "";
}
