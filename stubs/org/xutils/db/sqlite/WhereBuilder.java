// Replacement for xUtils3 (not served on Maven Central): a WHERE clause with bound values.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        if (value == null) {
            sql.append('"').append(columnName).append("\" IS ").append("!=".equals(op) ? "NOT NULL" : "NULL");
        } else {
            // Each value binds as one string argument, so IN or BETWEEN with a list or array,
            // which xUtils expands into several values, gets only the list's text here.
            sql.append('"').append(columnName).append("\" ").append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public String getSql() {
        return sql.length() == 0 ? null : sql.toString();
    }

    public String[] getArgs() {
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
