// Replacement for xUtils3 (not served on Maven Central): stores @Table classes in an SQLite database
// through Android's own SQLiteDatabase, one column per @Column field.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    DbManager(Context context, DaoConfig config) {
        db = new SQLiteOpenHelper(context, config.getDbName(), null, config.getDbVersion()) {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {
            }

            // A version change runs nothing here, unlike xUtils, whose DaoConfig takes an upgrade
            // listener that is called when the database version changes; tables are only ever
            // created, never altered.
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public <T> Selector<T> selector(Class<T> entityType) {
        return new Selector<>(entityType);
    }

    public void save(Object entity) throws DbException {
        long id = db.insert(table(entity.getClass()), null, values(entity, false));
        if (id == -1) {
            throw new DbException("insert failed: " + entity);
        }
        Field idField = idField(entity.getClass());
        if (idField != null && idField.getAnnotation(Column.class).autoGen()) {
            set(entity, idField, id);
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        Field idField = idField(entity.getClass());
        Object id = idField == null ? null : get(entity, idField);
        if (id == null || (id instanceof Number && ((Number) id).longValue() == 0)) {
            save(entity);
            return;
        }
        db.insertWithOnConflict(table(entity.getClass()), null, values(entity, true),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        db.delete(table(entityType), where == null ? null : where.getSql(), where == null ? null : where.getArgs());
    }

    public void delete(Object entity) throws DbException {
        if (entity instanceof List) {
            for (Object one : (List<?>) entity) {
                delete(one);
            }
            return;
        }
        Field idField = idField(entity.getClass());
        db.delete(table(entity.getClass()), "\"" + idField.getAnnotation(Column.class).name() + "\" = ?",
                new String[]{String.valueOf(get(entity, idField))});
    }

    private String table(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + type.getName());
        }
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name()).append("\" (");
            boolean first = true;
            for (Field f : columns(type)) {
                Column c = f.getAnnotation(Column.class);
                sql.append(first ? "" : ", ").append('"').append(c.name()).append("\" ").append(sqlType(f.getType()));
                if (c.isId()) {
                    sql.append(" PRIMARY KEY").append(c.autoGen() && isInteger(f.getType()) ? " AUTOINCREMENT" : "");
                }
                first = false;
            }
            db.execSQL(sql.append(')').toString());
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(Column.class) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.getAnnotation(Column.class).isId()) {
                return f;
            }
        }
        return null;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        // Any other field type is stored as its toString text and read back as a String, unlike
        // xUtils, whose column converters store types such as Date or byte[] in their own form and
        // restore them.
        return "TEXT";
    }

    private static ContentValues values(Object entity, boolean withAutoId) throws DbException {
        ContentValues values = new ContentValues();
        for (Field f : columns(entity.getClass())) {
            Column c = f.getAnnotation(Column.class);
            if (c.isId() && c.autoGen() && !withAutoId) {
                continue;
            }
            Object v = get(entity, f);
            if (v == null) {
                values.putNull(c.name());
            } else if (v instanceof Boolean) {
                values.put(c.name(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(c.name(), ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                values.put(c.name(), ((Number) v).longValue());
            } else {
                values.put(c.name(), v.toString());
            }
        }
        return values;
    }

    private static Object get(Object entity, Field f) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Object entity, Field f, Object value) throws DbException {
        Class<?> t = f.getType();
        try {
            if (value == null) {
                if (!t.isPrimitive()) {
                    f.set(entity, null);
                }
            } else if (t == int.class || t == Integer.class) {
                f.set(entity, ((Number) value).intValue());
            } else if (t == long.class || t == Long.class) {
                f.set(entity, ((Number) value).longValue());
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, ((Number) value).intValue() != 0);
            } else if (t == double.class || t == Double.class) {
                f.set(entity, ((Number) value).doubleValue());
            } else if (t == float.class || t == Float.class) {
                f.set(entity, ((Number) value).floatValue());
            } else {
                f.set(entity, String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> type, WhereBuilder where, String limit) throws DbException {
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table(type), null, where.getSql(), where.getArgs(), null, null, null, limit);
        try {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        set(entity, f, cursor.getString(index));
                    } else if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
                        set(entity, f, cursor.getDouble(index));
                    } else {
                        set(entity, f, cursor.getLong(index));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    public class Selector<T> {
        private final Class<T> type;
        private WhereBuilder where = WhereBuilder.b();

        Selector(Class<T> type) {
            this.type = type;
        }

        /** Sets the condition, in place of any before. */
        public Selector<T> where(String columnName, String op, Object value) {
            where = WhereBuilder.b(columnName, op, value);
            return this;
        }

        /** Adds a condition to the ones before. */
        public Selector<T> and(String columnName, String op, Object value) {
            where.and(columnName, op, value);
            return this;
        }

        public List<T> findAll() throws DbException {
            return query(type, where, null);
        }

        public T findFirst() throws DbException {
            List<T> list = query(type, where, "1");
            return list.isEmpty() ? null : list.get(0);
        }
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
