/*
 * Field annotation kept at runtime that pairs a column name with an array of source strings; both
 * values are required.
 */
package com.solrelia.lsmobile.apps.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBSearchColumn {
    String column();
    String[] source();
}
