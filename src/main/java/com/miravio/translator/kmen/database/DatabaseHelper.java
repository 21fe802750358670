/*
 * Opens the SQLite file through ORMLite, creating the RSLanguage table when the database is first
 * created, and hands out one cached DAO for that table plus a way to empty it.
 */
package com.miravio.translator.kmen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.miravio.translator.kmen.model.RSLanguage;

import java.sql.SQLException;

/**
 * ORMLite helper of the database that keeps the translated pairs (table LANGUAGE).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "translator.db";
    /**
     * Raising this makes ORMLite call onUpgrade with the old and new numbers.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<RSLanguage, Integer> mRSLanguageDao;

    public DatabaseHelper(Context context) {
        // Null selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, RSLanguage.class);
        } catch (SQLException e) {
            // A table creation failure is rethrown unchecked, since onCreate cannot throw
            // SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public RuntimeExceptionDao<RSLanguage, Integer> getRSLanguageDao() {
        // The DAO is made on first request, and the same instance is returned afterwards.
        if (mRSLanguageDao == null) {
            mRSLanguageDao = getRuntimeExceptionDao(RSLanguage.class);
        }
        return mRSLanguageDao;
    }

    /**
     * Deletes every stored pair.
     */
    public void clearDatabase() {
        try {
            // Removes the rows but keeps the table.
            TableUtils.clearTable(getConnectionSource(), RSLanguage.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
