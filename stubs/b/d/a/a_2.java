// Renamed names of the Logger library (com.orhanobut:logger, the real library from Maven Central) that the
// app calls; each hands on to it.
// a_2 is AndroidLogAdapter; a(priority, tag) is isLoggable.
package b.d.a;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public class a_2 extends AndroidLogAdapter {
    public a_2(FormatStrategy strategy) {
        super(strategy);
    }

    public boolean a(int priority, String tag) {
        return super.isLoggable(priority, tag);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return a(priority, tag);
    }
}
