// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// a_2 is Action: a(result) is onAction(result).
package com.yanzhenjie.album;

public interface a_2<T> {
    void a(T result);
}
