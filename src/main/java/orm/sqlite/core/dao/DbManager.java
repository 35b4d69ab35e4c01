/*
 * Keeps one open SQLiteDatabase, orm.db in the app's database folder, which every SqliteHelper
 * shares. Its table-wide calls build SQL from a table name and a where suffix, and a DbOperator
 * runs that SQL and maps the rows.
 */
package orm.sqlite.core.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import orm.base.core.api.DbOperator;

/**
 * The app's SQLite database and the table-wide calls; where-clauses carry their own keyword ("" = all rows).
 */
public class DbManager {
    private static DbManager instance;
    private final SQLiteDatabase database;

    private DbManager(File file) {
        // openOrCreateDatabase does not create missing parent folders, so they are made first.
        file.getParentFile().mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public static synchronized DbManager getInstance(Context context) {
        File file = context.getDatabasePath("orm.db");
        // The cached connection is replaced once it has been closed or when its path differs, so a
        // closed handle is not handed out.
        if (instance == null || !instance.database.isOpen() || !file.getPath().equals(instance.database.getPath())) {
            instance = new DbManager(file);
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return database;
    }

    public <T> void clearTable(DbOperator<T> operator, String table) {
        // Deleting from a missing table would throw, so the table is looked up in sqlite_master
        // first.
        try (Cursor cursor = database.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[]{table})) {
            if (cursor.moveToFirst()) operator.execSQL("delete from " + table, new Object[0]);
        }
    }

    public <T> List<T> queryList(DbOperator<T> operator, Class<T> cls, String table, String where, String[] args) {
        // The where suffix is appended as is: " where id = ?" gives "select * from news where id =
        // ?".
        return operator.rawQuery("select * from " + table + where, args, cls);
    }

    public <T> boolean exists(DbOperator<T> operator, Class<T> cls, String table, String where, String[] args) {
        return !queryList(operator, cls, table, where, args).isEmpty();
    }
}
