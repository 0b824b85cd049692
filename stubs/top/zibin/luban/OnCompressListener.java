// Replacement for Luban (not served on Maven Central): compresses a picked image into a JPEG in the
// target folder, keeping images under the ignore size as they are.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
