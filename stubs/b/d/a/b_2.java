// Renamed names of the Logger library (com.orhanobut:logger, the real library from Maven Central) that the
// app calls; each hands on to it.
// b_2 is CsvFormatStrategy: a() is newBuilder(), b_3 its Builder.
package b.d.a;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.FormatStrategy;

public final class b_2 {
    private b_2() {
    }

    public static b_3 a() {
        return new b_3();
    }

    public static class b_3 {
        private final CsvFormatStrategy.Builder builder = CsvFormatStrategy.newBuilder();

        /** build */
        public FormatStrategy a() {
            return builder.build();
        }
    }
}
