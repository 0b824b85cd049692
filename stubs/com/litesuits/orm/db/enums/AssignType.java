// Replacement for LiteOrm (not served on Maven Central): keeps annotated classes in an SQLite table
// through Android's own SQLiteDatabase; every non-static field is a column.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
