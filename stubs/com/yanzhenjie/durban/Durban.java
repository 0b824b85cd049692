// Replacement for the Durban crop library (served only under its plain member names, which the app does
// not call; it calls the renamed ones): crops each image to the aspect ratio and size asked for.
package com.yanzhenjie.durban;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public class Durban {
    static final String KEY_INPUT = "durban_input";
    static final String KEY_OUTPUT_DIR = "durban_output_dir";
    static final String KEY_MAX = "durban_max";
    static final String KEY_ASPECT = "durban_aspect";
    static final String KEY_QUALITY = "durban_quality";
    static final String KEY_RESULT = "durban_result";
    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private Durban(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, DurbanActivity.class);
    }

    /** with(activity) */
    public static Durban a(Activity activity) {
        return new Durban(activity);
    }

    /** parseResult(data) */
    public static ArrayList<String> a(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(KEY_RESULT);
        return paths == null ? new ArrayList<String>() : paths;
    }

    /** title */
    public Durban b(String title) { intent.putExtra(Intent.EXTRA_TITLE, title); return this; }
    /** statusBarColor */
    public Durban f(int color) { return this; }
    /** toolBarColor */
    public Durban g(int color) { return this; }
    /** navigationBarColor */
    public Durban d(int color) { return this; }
    /** inputImagePaths */
    public Durban a(String[] paths) { intent.putStringArrayListExtra(KEY_INPUT, new ArrayList<>(Arrays.asList(paths))); return this; }
    /** outputDirectory */
    public Durban a(String dir) { intent.putExtra(KEY_OUTPUT_DIR, dir); return this; }
    /** maxWidthHeight */
    public Durban a(int width, int height) { intent.putExtra(KEY_MAX, new int[]{width, height}); return this; }
    /** aspectRatio */
    public Durban a(float x, float y) { intent.putExtra(KEY_ASPECT, new float[]{x, y}); return this; }
    /** compressFormat (0 = JPEG) */
    public Durban a(int format) { return this; }
    /** compressQuality */
    public Durban b(int quality) { intent.putExtra(KEY_QUALITY, quality); return this; }
    /** gesture */
    public Durban c(int gesture) { return this; }
    /** controller */
    public Durban a(Controller controller) { return this; }
    /** requestCode */
    public Durban e(int code) { requestCode = code; return this; }

    /** start */
    public void a() {
        activity.startActivityForResult(intent, requestCode);
    }
}
