// Replacement for xUtils3 (not served on Maven Central): the entry point the app calls.
// HTTP goes over HttpURLConnection, the database through Android's own SQLite.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public final class x {
    private static Application app;
    private static boolean debug;
    private static final HttpManager HTTP = new HttpManager();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        DbManager db = DBS.get(config.getDbName());
        if (db == null) {
            db = new DbManager(app, config);
            DBS.put(config.getDbName(), db);
        }
        return db;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
