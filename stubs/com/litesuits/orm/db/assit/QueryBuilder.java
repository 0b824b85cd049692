// Replacement for LiteOrm (not served on Maven Central): keeps annotated classes in an SQLite table
// through Android's own SQLiteDatabase; every non-static field is a column.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> type;
    private String where;
    private String[] whereArgs;

    public QueryBuilder(Class<T> type) {
        this.type = type;
    }

    public QueryBuilder<T> where(String where, Object... args) {
        this.where = where;
        if (args.length == 1 && args[0] instanceof Object[]) {
            args = (Object[]) args[0];
        }
        whereArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            whereArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Class<T> getQueryClass() {
        return type;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }
}
