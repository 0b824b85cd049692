// Face SDK stand-in (Baidu face SDK is not rebuilt): the round frame the face is shown in.
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class FaceDetectRoundView extends View {
    public FaceDetectRoundView(Context context) {
        super(context);
    }

    public Rect getFaceRoundRect() {
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }
}
