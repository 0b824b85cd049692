// Replacement for Luban (not served on Maven Central): compresses a picked image into a JPEG in the
// target folder, keeping images under the ignore size as they are.
// d is the library's renamed Luban: c(context) is with(context); it hands on to Luban.
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class d {
    private d() {
    }

    public static b_2 c(Context context) {
        return new b_2(Luban.with(context));
    }

    /** The renamed Builder. */
    public static class b_2 {
        private final Luban.Builder builder;

        b_2(Luban.Builder builder) {
            this.builder = builder;
        }

        public b_2 b(String path) {
            builder.load(path);
            return this;
        }

        public b_2 a(int ignoreKb) {
            builder.ignoreBy(ignoreKb);
            return this;
        }

        public b_2 c(String targetDir) {
            builder.setTargetDir(targetDir);
            return this;
        }

        public b_2 a(final e listener) {
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onSuccess(File file) {
                    listener.a(file);
                }

                @Override
                public void onError(Throwable ex) {
                    listener.onError(ex);
                }
            });
            return this;
        }

        public File a(String path) throws IOException {
            return builder.get(path);
        }

        public void a() {
            builder.launch();
        }
    }
}
