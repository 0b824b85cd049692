// Replacement for LiteOrm (not served on Maven Central): keeps annotated classes in an SQLite table
// through Android's own SQLiteDatabase; every non-static field is a column.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Opens the database only; LiteOrm's cascade instance also saves and loads related entities
     * with their owner, which nothing here does.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    public <T> long save(T entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int update(T entity, ConflictAlgorithm algorithm) {
        Field key = primaryKey(entity.getClass());
        String table = table(entity.getClass());
        if (key == null) {
            return 0;
        }
        return db.updateWithOnConflict(table, values(entity, true), '"' + key.getName() + "\"=?",
                new String[]{String.valueOf(read(entity, key))}, algorithm.sqliteCode);
    }

    public <T> List<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        List<T> list = new ArrayList<>();
        // Only the where clause and its arguments reach the query, while LiteOrm's QueryBuilder
        // can also order, group and limit.
        Cursor cursor = db.query(table(type), null, builder.getWhere(), builder.getWhereArgs(), null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields(type)) {
                    int i = cursor.getColumnIndex(columnName(f));
                    if (i >= 0 && !cursor.isNull(i)) {
                        Class<?> t = f.getType();
                        // Fields other than int, long and boolean get the column as a String;
                        // LiteOrm also converts float, double and other types.
                        f.set(entity, t == int.class || t == Integer.class ? (Object) cursor.getInt(i)
                                : t == long.class || t == Long.class ? (Object) cursor.getLong(i)
                                : t == boolean.class || t == Boolean.class ? (Object) (cursor.getInt(i) != 0)
                                : cursor.getString(i));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private long write(Object entity, int conflict) {
        Field key = primaryKey(entity.getClass());
        boolean auto = key != null && key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
        Object id = key == null ? null : read(entity, key);
        boolean withKey = !auto || (id instanceof Number && ((Number) id).longValue() > 0);
        long row = db.insertWithOnConflict(table(entity.getClass()), null, values(entity, withKey), conflict);
        if (auto && !withKey && row > 0) {
            try {
                key.set(entity, key.getType() == long.class || key.getType() == Long.class ? (Object) row : (Object) (int) row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (debugged) {
            Log.d("LiteOrm", "saved " + entity + " as row " + row);
        }
        return row;
    }

    private String table(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        String name = t != null ? t.value() : type.getName().replace('.', '_');
        if (tables.add(type)) {
            // The table is only created if missing; LiteOrm also adds columns for fields that are
            // new to an existing table.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (");
            String sep = "";
            for (Field f : fields(type)) {
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                boolean number = f.getType().isPrimitive() || Number.class.isAssignableFrom(f.getType());
                sql.append(sep).append('"').append(columnName(f)).append(number ? "\" INTEGER" : "\" TEXT");
                if (pk != null) {
                    sql.append(pk.value() == AssignType.AUTO_INCREMENT ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
                sep = ", ";
            }
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String columnName(Field f) {
        Column c = f.getAnnotation(Column.class);
        return c != null ? c.value() : f.getName();
    }

    private static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.getAnnotation(PrimaryKey.class) != null) {
                return f;
            }
        }
        return null;
    }

    private static Object read(Object entity, Field f) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            if (f.getAnnotation(PrimaryKey.class) != null && !withKey) {
                continue;
            }
            Object v = read(entity, f);
            String column = columnName(f);
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Boolean) {
                values.put(column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                values.put(column, ((Number) v).longValue());
            } else {
                values.put(column, v.toString());
            }
        }
        return values;
    }
}
