// Renamed names of the Logger library (com.orhanobut:logger, the real library from Maven Central) that the
// app calls; each hands on to it.
// h is Logger.
package b.d.a;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

public final class h {
    private h() {
    }

    /** addLogAdapter */
    public static void a(LogAdapter adapter) {
        Logger.addLogAdapter(adapter);
    }

    /** json */
    public static void a(String json) {
        Logger.json(json);
    }

    /** t(tag): the printer for one tag */
    public static k b(String tag) {
        return new k(Logger.t(tag));
    }

    /** d */
    public static void c(String message) {
        Logger.d(message);
    }
}
