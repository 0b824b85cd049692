// Replacement for Luban (not served on Maven Central): compresses a picked image into a JPEG in the
// target folder, keeping images under the ignore size as they are.
// e is the library's renamed OnCompressListener: a(file) is onSuccess.
package top.zibin.luban;

import java.io.File;

public interface e {
    void onStart();

    void a(File file);

    void onError(Throwable e);
}
