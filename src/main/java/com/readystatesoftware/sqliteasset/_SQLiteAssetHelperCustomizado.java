/*
 * The app's base for its asset database: the served SQLiteAssetHelper
 * (com.readystatesoftware.sqliteasset:sqliteassethelper 2.0.1) copies assets/databases/<name> to
 * the app's databases folder on first use and, after setForcedUpgrade(), copies it again when the
 * stored version is older than the one given here.
 */
package com.readystatesoftware.sqliteasset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class _SQLiteAssetHelperCustomizado extends SQLiteAssetHelper {

    public _SQLiteAssetHelperCustomizado(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
