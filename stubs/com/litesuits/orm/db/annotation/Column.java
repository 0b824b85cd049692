// Replacement for LiteOrm (not served on Maven Central): keeps annotated classes in an SQLite table
// through Android's own SQLiteDatabase; every non-static field is a column.
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();
}
