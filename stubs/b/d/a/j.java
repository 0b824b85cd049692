// Renamed names of the Logger library (com.orhanobut:logger, the real library from Maven Central) that the
// app calls; each hands on to it.
// j is PrettyFormatStrategy: a() is newBuilder(), b_2 its Builder.
package b.d.a;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

public class j implements FormatStrategy {
    private final FormatStrategy strategy;

    j(FormatStrategy strategy) {
        this.strategy = strategy;
    }

    public static b_2 a() {
        return new b_2();
    }

    @Override
    public void log(int priority, String tag, String message) {
        strategy.log(priority, tag, message);
    }

    public static class b_2 {
        private final PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();

        /** showThreadInfo */
        public b_2 a(boolean show) {
            builder.showThreadInfo(show);
            return this;
        }

        /** build */
        public j a() {
            return new j(builder.build());
        }
    }
}
