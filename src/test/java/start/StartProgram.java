/*
 * Boots the app from its launcher activity, follows each activity that it starts on its own, and
 * records the screen where that chain stops. start() gets the first class from launcher() and
 * builds each next activity from the intent its predecessor started. It leaves the loop when
 * nothing new starts or a dialog is showing. write() then draws the last window through draw(),
 * with any showing dialog dimmed over it, and lists its view tree through dump().
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import server.TestServer;

/**
 * The program's start: the stand-in server, then the app and its launcher screen under Robolectric,
 * following the screens that open by themselves until one waits for the user. That screen is written
 * to target/start.png and, as text, to target/start.txt. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // Started before the first activity so that any request the app sends during setup() finds
        // the server listening.
        TestServer.start();
        // setup() runs create, start, resume and visible, so the first screen's start-up work has
        // run before the loop looks for what it started.
        Activity screen = Robolectric.buildActivity(launcher()).setup().get();
        // At most ten hops, so a chain of screens that keeps starting others still ends.
        for (int step = 0; step < 10; step++) {
            Intent next = null;
            // Each tick advances the main looper by 500 ms, firing delayed posts such as timers,
            // and sleeps 50 ms of real time for background threads. That gives at most ten ticks,
            // about 5 s of looper time, per screen, ending early once an activity starts or a
            // dialog exists.
            for (int tick = 0; tick < 10 && next == null && ShadowDialog.getLatestDialog() == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No newly started activity, or a dialog that is showing, means this screen is waiting
            // for the user.
            if (next == null || (dialog != null && dialog.isShowing())) {
                break;
            }
            System.out.println("[start] " + screen.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
            // The started class is built with the very intent it was started with, so its extras
            // reach it as Android would deliver them.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = screen.getWindow().getDecorView();
        // ShadowDialog keeps dialogs across activities, so the latest one may come from an earlier
        // screen; only one that is still showing is drawn and dumped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        write(screen, root, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
    }

    private static Class<? extends Activity> launcher() throws ClassNotFoundException {
        // MAIN plus LAUNCHER, limited to this app's package, matches the activity behind the app's
        // icon; get(0) takes the first match and throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }

    private static void write(Activity screen, View root, View dialog) throws Exception {
        int width = 1080;
        int height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(root, canvas, width, height);
        if (dialog != null) {
            // A translucent black wash over the screen, like a dialog's dim background, then the
            // dialog at four fifths of the width and at most half the height, centred.
            canvas.drawColor(0x66000000);
            draw(dialog, canvas, width * 4 / 5, height / 2);
        }
        new File("target").mkdirs();
        FileOutputStream png = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        PrintWriter text = new PrintWriter("target/start.txt", "UTF-8");
        text.println("screen: " + screen.getClass().getName());
        dump(root, text, "");
        if (dialog != null) {
            text.println("dialog:");
            dump(dialog, text, "  ");
        }
        text.close();
        System.out.println("[start] waiting for the user on " + screen.getClass().getSimpleName()
                + (dialog != null ? " (dialog)" : "") + "; wrote target/start.png and target/start.txt");
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        // The width is forced exactly while the height is only capped, so content keeps its
        // natural height: a dialog measured against 864 by 960 that needs 400 px comes out 864 by
        // 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        // Centres the measured view on the canvas: an 864 by 400 dialog on 1080 by 1920 is shifted
        // by (108, 760).
        canvas.translate((canvas.getWidth() - view.getMeasuredWidth()) / 2f, (canvas.getHeight() - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }

    private static void dump(View view, PrintWriter out, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for an id that has no resource entry, such as one
                // generated at runtime, so the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            // Children are listed depth-first, each level indented by two more spaces.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }
}
