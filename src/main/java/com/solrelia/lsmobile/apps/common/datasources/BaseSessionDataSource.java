/*
 * Gives session-scoped data sources the secure database of the current Session. getRWDb returns it
 * raw for writes, while getDb wraps it in a cached SafeDBProxy that is rebuilt whenever the
 * session hands back a different database instance.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.lsmobile.global.Session;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseSessionDataSource extends BaseDataSource {

    private static SQLiteDatabase db;
    private static SafeDBProxy dbProxy;


    public static SQLiteDatabase getRWDb() {

            // The database is not cached here, so each call reflects the current Session's
            // database.
            return Session.getInstance().getSecureDatabase();

    }

    protected static BaseDataSource.SafeDBProxy getDb() {

        SQLiteDatabase newDB = getRWDb();
        if (newDB != BaseSessionDataSource.db) {
            BaseSessionDataSource.db = newDB;
            BaseSessionDataSource.dbProxy = new BaseDataSource.SafeDBProxy(newDB);
        }

        return BaseSessionDataSource.dbProxy;
    }


}
