/*
 * Runtime annotation on a mapped class naming its table and entity, the schema version below which
 * upgradeDatabase drops and recreates the table, and the SQL defining its _id primary key.
 */
package com.solrelia.lsmobile.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBClassInfo {
    public enum PrimaryKeyType {
        String("_id STRING PRIMARY KEY"),
        IntegerAutocrement("_id INTEGER PRIMARY KEY AUTOINCREMENT");

        public final String sql;

        PrimaryKeyType(String sql) {
            this.sql = sql;
        }
    }

    public String table();
    public String entity();
    public int globalDBInitialVersion();
    public PrimaryKeyType primaryKeyType() default PrimaryKeyType.String;
}
