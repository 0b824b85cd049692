// Replacement for xUtils3 (not served on Maven Central): a database failure.
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
