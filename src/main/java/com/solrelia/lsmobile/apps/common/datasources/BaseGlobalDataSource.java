/*
 * Keeps static SafeDBProxy wrappers over the application's global and Fantoir databases. Each
 * getter asks LSMobileApplication for the current database and rebuilds its proxy only when a
 * different instance comes back, so callers always query through a proxy bound to the live
 * database. The cached database fields exist only to detect that change.
 */
package com.solrelia.lsmobile.apps.common.datasources;

import com.solrelia.lsmobile.global.LSMobileApplication;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseGlobalDataSource extends BaseDataSource {

    private static SQLiteDatabase       db;
    private static SQLiteDatabase       dbFantoir;
    private static SafeDBProxy dbProxy;
    private static SafeDBProxy dbFantoirProxy;
    public static final Boolean isFantoirDbLastVersion = false;

    public static SafeDBProxy getDb() {

        SQLiteDatabase newDB = LSMobileApplication.getGlobalDatabase();
        // The comparison is by identity. If the very first call gets null, it equals the unset
        // field, so no proxy is built and null is returned.
        if (newDB != BaseGlobalDataSource.db) {
            BaseGlobalDataSource.db = newDB;
            BaseGlobalDataSource.dbProxy = new SafeDBProxy(newDB);
        }

        return BaseGlobalDataSource.dbProxy;
    }

    /**
     * Same caching rule as getDb, applied to the Fantoir database. Before it is downloaded the
     * proxy holds no database and answers empty cursors.
     */
    public static SafeDBProxy getFantoirDb() {

        SQLiteDatabase newDB = LSMobileApplication.getFantoirDatabase();
        // The extra null check forces a proxy to exist on the first call even when the Fantoir
        // database is still null, which the identity test alone would skip.
        if (newDB != BaseGlobalDataSource.dbFantoir || BaseGlobalDataSource.dbFantoirProxy == null) {
            BaseGlobalDataSource.dbFantoir = newDB;
            BaseGlobalDataSource.dbFantoirProxy = new SafeDBProxy(newDB);
        }

        return BaseGlobalDataSource.dbFantoirProxy;
    }
}
