/*
 * Stores entity objects as rows by reflection. columns() picks the instance fields, and
 * createTable builds a create-if-not-exists statement from them and the class's Table annotation.
 * insert, delete and rawQuery call createTable first, so the table exists before their SQL runs.
 * Values are written as text, with booleans as 1 or 0, and read back by field type. Every helper
 * works on the single database that DbManager holds.
 */
package orm.sqlite.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import orm.base.core.api.DbOperator;
import orm.base.core.api.Table;

/**
 * Rows of an entity in the app's SQLite database: the table is made from the entity's fields on first use.
 */
public class SqliteHelper<T> implements DbOperator<T> {
    private final SQLiteDatabase db;

    public SqliteHelper(Context context) {
        db = DbManager.getInstance(context).getDatabase();
    }

    /**
     * Only fields declared on the class itself count, not inherited ones; static, transient and
     * synthetic fields are skipped, and setAccessible lets private fields be read and written.
     */
    static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * The class must carry Table, else table is null and this throws. Example: a key field int id
     * and a field String title give "create table if not exists news (id integer primary key,
     * title text)".
     */
    Table createTable(Class<?> cls) {
        Table table = cls.getAnnotation(Table.class);
        StringBuilder sql = new StringBuilder("create table if not exists " + table.name() + " (");
        for (Field field : columns(cls)) {
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == long.class || type == boolean.class || type == short.class;
            sql.append(field.getName()).append(integer ? " integer" : type == double.class || type == float.class ? " real" : " text")
                    .append(field.getName().equals(table.key()) ? " primary key, " : ", ");
        }
        // Drops the trailing ", " after the last column.
        db.execSQL(sql.substring(0, sql.length() - 2) + ")");
        return table;
    }

    public void insert(T entity) {
        Table table = createTable(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                // Numbers go in as text such as "42"; SQLite's column affinity stores them as
                // numbers in integer or real columns.
                values.put(field.getName(), value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // A row with the same primary key is replaced, so insert also updates.
        db.insertWithOnConflict(table.name(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the stored row with the entity's key value. */
    public void delete(T entity) {
        Table table = createTable(entity.getClass());
        try {
            // A key name with no declared field throws NoSuchFieldException, wrapped below; the
            // key value is bound as text.
            Field key = entity.getClass().getDeclaredField(table.key());
            key.setAccessible(true);
            db.delete(table.name(), table.key() + " = ?", new String[]{String.valueOf(key.get(entity))});
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Maps each row's columns to the entity's fields of the same name. */
    @Override
    public List<T> rawQuery(String sql, String[] args, Class<T> cls) {
        // Creating the table first makes a query before any insert return an empty list instead of
        // failing on a missing table.
        createTable(cls);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Each entity class needs an accessible no-argument constructor.
                T row = cls.newInstance();
                for (Field field : columns(cls)) {
                    int i = cursor.getColumnIndex(field.getName());
                    // Columns the select left out and null values leave the field at the value the
                    // constructor gave it.
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> type = field.getType();
                    if (type == int.class) field.setInt(row, cursor.getInt(i));
                    else if (type == long.class) field.setLong(row, cursor.getLong(i));
                    else if (type == boolean.class) field.setBoolean(row, cursor.getInt(i) != 0);
                    else if (type == double.class) field.setDouble(row, cursor.getDouble(i));
                    else if (type == float.class) field.setFloat(row, cursor.getFloat(i));
                    else if (type == String.class) field.set(row, cursor.getString(i));
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    @Override
    public void execSQL(String sql, Object[] args) {
        // Unlike the other calls, this does not call createTable, which is why
        // DbManager.clearTable checks that the table exists first.
        db.execSQL(sql, args);
    }
}
