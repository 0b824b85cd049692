package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovia.ehome.App;
import com.calnovia.ehome.service.LoginManager;
import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.xutils.common.util.MD5;

import java.time.Duration;

/** Test helpers: taps as a user makes them, and the screens that they open. */
public final class Ui {
    /** The app drops taps closer than 600 ms (BaseActivity) or 800 ms (DebouncedClickListener) apart. */
    private static final long TAP_GAP = 850;
    private static long lastTap;

    private Ui() {
    }

    /** The state after the user accepted the consent dialog, which starts the app's libraries. */
    public static void consented() {
        // a phone with its storage card in, where the app keeps its folders
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppPrefs.setFirstEnterApp1(false);
        AppPrefs.setAgreed(true);
        App.getInstance().initLibraries();
    }

    public static void tap(View view) throws InterruptedException {
        long wait = lastTap + TAP_GAP - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of a list once the server's answer has filled it. */
    public static void tapRow(final RecyclerView list, final int position) throws Exception {
        tap(row(list, position));
    }

    /** The row at position of a list, scrolled into view once the server's answer has filled it. */
    public static View row(final RecyclerView list, final int position) throws Exception {
        TestServer.waitFor(() -> {
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1600);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen that the app started (waiting for the server's answer); permission requests are passed over. */
    public static Intent nextScreen() throws Exception {
        final org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        TestServer.waitFor(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null
                    && "android.content.pm.action.REQUEST_PERMISSIONS".equals(app.peekNextStartedActivity().getAction())) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        return app.getNextStartedActivity();
    }

    /**
     * Drags a finger slowly across the view by dy (up when negative: a list scrolls on and comes to rest; down
     * at the top of a list: a pull to refresh).
     */
    public static void drag(View view, int dy) {
        long start = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + i * 40,
                    android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 1000, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls a list down to refresh it: as at the end of the gesture, the spinner shows and the layout tells its listener. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the next screen that the app started, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent next = nextScreen();
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("opened " + next.getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Picks this photo in the album that the app just opened, as the user would. */
    public static void pickPhoto(String path) throws Exception {
        Activity album = open(com.yanzhenjie.album.AlbumActivity.class);
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(path);
        shadowOf(album).receiveResult(nextScreen(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", picked));
    }

    /** Picks these photos in the photo selector that the caller just opened, and hands the selection back to it. */
    public static void selectPhotos(Activity caller, String... paths) throws Exception {
        Intent toSelector = nextScreen();
        Activity selector = Robolectric.buildActivity(com.photoselector.ui.PhotoSelectorActivity.class, toSelector).setup().get();
        android.content.ClipData picked = null;
        for (String path : paths) {
            android.net.Uri uri = android.net.Uri.fromFile(new java.io.File(path));
            if (picked == null) {
                picked = android.content.ClipData.newRawUri("photo", uri);
            } else {
                picked.addItem(new android.content.ClipData.Item(uri));
            }
        }
        Intent chosen = new Intent();
        chosen.setClipData(picked);
        shadowOf(selector).receiveResult(nextScreen(), Activity.RESULT_OK, chosen);
        shadowOf(caller).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /** A photo of one colour in the app's cache folder (drawing it needs the native graphics mode). */
    public static String photo(String name, int color) throws Exception {
        java.io.File file = new java.io.File(App.getInstance().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /** The capture screen that the caller started reads this code from a QR photo, and its result goes back to the caller. */
    public static void scanned(Activity caller, String code) throws Exception {
        Intent toScan = nextScreen();
        Activity scan = Robolectric.buildActivity(com.google.zxing.client.android.CaptureActivity.class, toScan).setup().get();
        selectPhotos(scan, qrPhoto(code));
        shadowOf(caller).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** A photo of a QR code holding this text (drawing it needs the native graphics mode). */
    public static String qrPhoto(String text) throws Exception {
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
                com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % 240, i / 240) ? 0xff000000 : 0xffffffff;
        }
        java.io.File photo = new java.io.File(App.getInstance().getCacheDir(), "qr.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(pixels, 240, 240, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return photo.getPath();
    }

    /** The latest showing dialog that holds this view, once one shows. */
    public static android.app.Dialog dialogWith(int id) throws Exception {
        TestServer.waitFor(() -> showing(id) != null);
        return showing(id);
    }

    /** The latest showing dialog that holds this view, or null. */
    public static android.app.Dialog showing(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits until the latest toast shows this text. */
    public static void assertToast(String text) throws Exception {
        try {
            TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown; the latest is \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /** The user's houses loaded as the home screen loads them when it starts (kept for the screens that show the house). */
    public static void housesLoaded() throws Exception {
        com.calnovia.ehome.http.RemoteApi.getUserVillages(
                new com.calnovia.ehome.callback.ResponseCallback<java.util.List<com.calnovia.ehome.http.HouseDetailResult>>() {
                    @Override
                    public void onSuccess(com.calnovia.ehome.base.BaseResponse<java.util.List<com.calnovia.ehome.http.HouseDetailResult>> houses) {
                    }
                });
        TestServer.waitFor(() -> lib.common.util.EventTracker.getHouseDetail() != null);
    }

    /** Waits until the latest toast drawn from a view (with the text view textId) shows this text. */
    public static void assertToastView(int textId, String text) throws Exception {
        TestServer.waitFor(() -> {
            java.util.List<android.widget.Toast> shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
            for (int i = shown.size() - 1; i >= 0; i--) {
                View view = shown.get(i).getView();
                if (view != null && view.findViewById(textId) != null) {
                    return text.equals(((android.widget.TextView) view.findViewById(textId)).getText().toString());
                }
            }
            return false;
        });
    }

    /** The account hub of this resident, logged in, once it shows the user. */
    public static com.ixvonia.activity.MineActivity hub(String mobile) throws Exception {
        loggedIn(mobile, "123456");
        com.ixvonia.activity.MineActivity mine = Robolectric.buildActivity(com.ixvonia.activity.MineActivity.class).setup().get();
        TestServer.waitFor(() -> lib.common.util.EventTracker.getUser() != null);
        return mine;
    }

    /** 张三 logged in, with his houses loaded, opens the property service from the account hub, as the user does. */
    public static com.ixvonia.activity.ServiceActivity propertyService() throws Exception {
        com.ixvonia.activity.MineActivity mine = hub("13800000001");
        housesLoaded();
        tap(mine.findViewById(com.nnccom.opendoor.R.id.tv_service));
        return open(com.ixvonia.activity.ServiceActivity.class);
    }

    /** Logs the resident in as a later launch does: the app's auto log-in with the stored mobile and password hash. */
    public static void loggedIn(String mobile, String password) throws Exception {
        AppPrefs.setMobile(mobile);
        AppPrefs.setPwd(MD5.md5(password));
        AppPrefs.setTokenId("");
        int asked = TestServer.asked("/userClient/cuserV2/loginByPwdV2");
        LoginManager.getInstance().startLogin(App.getInstance(), null, true);
        try {
            TestServer.waitFor(() -> !AppPrefs.getTokenId().isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError("no log-in: the server was asked " + (TestServer.asked("/userClient/cuserV2/loginByPwdV2")
                    - asked) + " times, next screen " + shadowOf(App.getInstance()).getNextStartedActivity(), e);
        }
    }

    /** Walks the village dialog that the app just showed: this city, its first area and village, then this room. */
    public static Dialog pickRoom(int city, int room) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow((RecyclerView) dialog.findViewById(R.id.listCity), city);
        tapRow((RecyclerView) dialog.findViewById(R.id.listArea), 0);
        tapRow((RecyclerView) dialog.findViewById(R.id.listVillage), 0);
        tapRow((RecyclerView) dialog.findViewById(R.id.listRoom), room);
        return dialog;
    }

    /** Collects the rows that an adapter reports as inserted, as "start+count " for each insertion. */
    public static StringBuilder insertions(RecyclerView.Adapter<?> adapter) {
        final StringBuilder inserted = new StringBuilder();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.append(start).append('+').append(count).append(' ');
            }
        });
        return inserted;
    }
}
