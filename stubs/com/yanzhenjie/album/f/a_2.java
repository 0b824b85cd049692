// Replacement for the Album library (served only under its plain member names, which the app does not call;
// it calls the renamed ones): picks images through the photo selector and hands back AlbumFiles.
// f.a_2 is BasicAlbumWrapper: b(action) is onResult, a(action) is onCancel, a() is start.
package com.yanzhenjie.album.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.AlbumActivity;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class a_2 {
    final Context context;
    com.yanzhenjie.album.a_2<ArrayList<AlbumFile>> result;
    com.yanzhenjie.album.a_2<String> cancel;

    a_2(Context context) {
        this.context = context;
    }

    public a_2 b(com.yanzhenjie.album.a_2<ArrayList<AlbumFile>> action) {
        this.result = action;
        return this;
    }

    public a_2 a(com.yanzhenjie.album.a_2<String> action) {
        this.cancel = action;
        return this;
    }

    public void a() {
        AlbumActivity.await(result, cancel);
        Intent intent = new Intent(context, AlbumActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
