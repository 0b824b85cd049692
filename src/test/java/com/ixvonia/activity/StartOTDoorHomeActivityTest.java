/*
 * Runs the door-opening home screen under Robolectric against the test server, one user story per
 * test: door order, opening by tap, shake, Bluetooth or remote gate, password and red-packet
 * dialogs, updates, privacy, sorting, banners, hints and leaving. Before each test the main user
 * logs in with cleared local door counts and offline opens, and the Choreographer is paused so
 * frames advance only as a test idles the main looper. Each screen built through started() is kept
 * and torn down after the test. The field home always points at the latest screen, and the helpers
 * read it. Helpers wait with TestServer.waitFor until server answers and frames have reached the
 * views they read.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.calnovia.ehome.offLine.OpenCountEntity;
import com.calnovia.ehome.offLine.OfflineOpenLogManager;
import com.calnovia.ehome.offLine.OpenLogEntity;
import com.calnovia.ehome.service.UpdateService;
import com.calnovia.ehome.utils.AppPrefs;
import com.google.gson.JsonObject;
import com.ixvonia.widget.banner.CardSlidePanel;
import com.nnccom.opendoor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import server.TestServer;
import server.Ui;

/** The home screen of 张三, whose default house is in 阳光花园 with its seven doors. */
@RunWith(RobolectricTestRunner.class)
public class StartOTDoorHomeActivityTest {
    /**
     * The user whose login, door counts and offline opens each test starts from; tests of other
     * users log in again with their own numbers.
     */
    private static final String MOBILE = "13800000001";
    /**
     * The screen that doorName(), tapDoor() and most assertions read; each openHome() replaces it,
     * so reads after a reopen see the new screen.
     */
    private StartOTDoorHomeActivity home;

    /**
     * Every controller that started() registered, including screens a test has already finished;
     * closeHomes() ends them all after the test.
     */
    private final java.util.List<ActivityController<StartOTDoorHomeActivity>> started = new java.util.ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // the home screen's rings pulse for ever: frames run only as the test lets time pass
        ShadowChoreographer.setPaused(true);
        // The server has to be up before the login below, which goes through it.
        TestServer.start();
        Ui.consented();
        Ui.loggedIn(MOBILE, "123456");
        // the phone's door counts and offline opens of earlier tests are gone, as on a new phone
        DbManager record = x.getDb(new DbManager.DaoConfig().setDbName("record").setDbVersion(1));
        // Rows are matched by the phone column, so only this user's counts are removed; a door's
        // count in a test therefore equals exactly what openedBefore() and that test's own opens
        // added.
        record.delete(OpenCountEntity.class, WhereBuilder.b("phone", "=", MOBILE));
        record.delete(OpenLogEntity.class, WhereBuilder.b("phone", "=", MOBILE));
    }

    /** The home screens end with the test, and their endless rings with them, so no later test waits on them. */
    @After
    public void closeHomes() {
        // Runs even for screens the test finished or replaced, which is why close() tolerates a
        // failing lifecycle step.
        for (ActivityController<StartOTDoorHomeActivity> screen : started) {
            close(screen);
        }
    }

    /** Ends a home screen and its endless rings. */
    static void close(ActivityController<StartOTDoorHomeActivity> screen) {
        // Animations are cleared on the three ring views first, so that nothing keeps scheduling
        // frames while the lifecycle is wound down.
        for (int ring : new int[] {R.id.flick_lay, R.id.ring_img, R.id.ring_img_default}) {
            screen.get().findViewById(ring).clearAnimation();
        }
        try {
            // Pause, stop and destroy are called in the order the lifecycle requires; a controller
            // whose activity is already past one of these throws, and that is caught below.
            screen.pause().stop().destroy();
        } catch (RuntimeException e) {
            // a screen that the test finished already
        }
    }

    /**
     * Registers the controller for teardown and returns it unchanged, so it can wrap a
     * build-and-setup chain inline.
     */
    private ActivityController<StartOTDoorHomeActivity> started(ActivityController<StartOTDoorHomeActivity> screen) {
        started.add(screen);
        return screen;
    }

    /**
     * Lets 50 ms of main-looper time pass, running any posted messages and, with the Choreographer
     * paused, the frames due in that span.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private StartOTDoorHomeActivity openHome() throws Exception {
        // setup() runs create, start, resume and the first layout. The wait then ends only when
        // the door-name view holds text, which happens once the door list has been shown.
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        // Any non-empty text ends the wait, including the messages shown when the user has no
        // doors or no permission.
        TestServer.waitFor(() -> doorName().length() > 0);
        return home;
    }

    /**
     * Reads from home, so it has to be called after openHome() or an explicit assignment to home.
     */
    private String doorName() {
        return ((TextView) home.findViewById(R.id.main_door_name)).getText().toString();
    }

    /** The text of this view in the dialog that shows it now, or null. */
    private static String shownText(int id) {
        // Returns null both when no dialog holds the view and, through the ternary, without
        // touching a missing dialog.
        Dialog dialog = Ui.showing(id);
        return dialog == null ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The door that the phone opened most comes first. */
    private static void openedBefore(String doorId, int times) {
        // Each call adds one open to the door's local count. Since logIn() cleared the counts,
        // openedBefore("d17", 2) leaves d17 with 2 and every other door with 0, so d17 ranks
        // first.
        for (int i = 0; i < times; i++) {
            OfflineOpenLogManager.getInstance().incrementOpenCount(doorId);
        }
    }

    /** Taps the selected door; the dialog that holds this view answers. */
    private Dialog tapDoor(int shown) throws Exception {
        // flick_lay is the ringed area over the selected door; the tap starts that door's open,
        // and the dialog that answers depends on the door's kind.
        Ui.tap(home.findViewById(R.id.flick_lay));
        return dialogWith(shown);
    }

    @Test
    public void theDefaultHousesDoorsShowMostOpenedFirst() throws Exception {
        openedBefore("d17", 2);
        openHome();

        // d17 was opened twice before, so it is the selected door on entry.
        assertEquals("西门", doorName());
        ViewGroup pager = home.findViewById(R.id.doorPagerMain);
        TestServer.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).getAdapter() != null);
        // The adapter's item count must be a whole multiple of 7: 7, 14 or 350 items pass, while 8
        // fails.
        assertEquals(0, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount() % 7);
        // Loading the default house also stores its village id in the preferences.
        assertEquals("v1", AppPrefs.getVillageId());
    }

    @Test
    public void aTapOpensTheDoorAndTheServerLogsItWithThePlace() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        openHome();
        assertEquals("东门", doorName());
        // The server's open log only grows, so the size before the tap is the index of the first
        // open the tap sends.
        int before = TestServer.opens().size();
        Dialog result = tapDoor(R.id.tv_open_success);

        assertEquals("开门成功", ((TextView) result.findViewById(R.id.tv_open_success)).getText().toString());
        JsonObject open = TestServer.opens().get(before);
        assertEquals("d11", open.get("doorId").getAsString());
        assertEquals("30.27", open.get("latitude").getAsString());
        // Counts were cleared in logIn(), so after one tap the first and only counted door holds
        // exactly 1.
        assertEquals(1, OfflineOpenLogManager.getInstance().getOpenCounts().get(0).getNum());
    }

    @Test
    public void anAdAfterAnOpenFailsThroughTheAdChecksAndTheResultShows() throws Exception {
        // The flag makes the server offer an ad. The finally block turns it off again, so later
        // tests start without ads.
        TestServer.setSplashAd(true);
        try {
            openHome();
            Dialog result = tapDoor(R.id.tv_open_success);

            // The success toast and the still-showing result dialog show that the failed ad does
            // not hide the open's outcome.
            assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
            assertTrue(result.isShowing());
            // The ad library's log tags prove that its frequency check ran and that the
            // interstitial failed with the logged error code.
            assertTrue(ShadowLog.getLogsForTag("ADSuyi").stream().anyMatch(log -> log.msg.equals("控频校验完成...")));
            assertTrue(ShadowLog.getLogsForTag("ADSuyiInterstitialAd").stream()
                    .anyMatch(log -> log.msg.contains("code=-20115")));
        } finally {
            TestServer.setSplashAd(false);
        }
    }

    @Test
    public void aPasswordDoorShowsItsPassword() throws Exception {
        openedBefore("d12", 1);
        openHome();
        assertEquals("南门", doorName());
        // For a password door the tap answers with the password dialog rather than a success
        // result.
        Dialog password = tapDoor(R.id.layout_pwd);

        ViewGroup digits = password.findViewById(R.id.layout_pwd);
        // The digits arrive after the dialog shows, so the wait is for all six child views. Their
        // texts are joined in order and compared with what the server holds for d12.
        TestServer.waitFor(() -> digits.getChildCount() == 6);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < digits.getChildCount(); i++) {
            shown.append(((TextView) digits.getChildAt(i)).getText());
        }
        assertEquals(TestServer.doorPassword("d12"), shown.toString());
    }

    @Test
    public void theServerDownShowsTheDoorsKeptFromTheLastTime() throws Exception {
        openHome();
        // The first screen is finished before the server goes down, and the doors it loaded remain
        // stored for the next screen.
        home.finish();
        TestServer.down();

        // The second screen cannot reach the server, so the door name it shows comes from what the
        // first load kept, and a network toast is shown.
        openHome();
        assertEquals("东门", doorName());
        Ui.assertToast("当前网络不佳，请检查");
    }

    @Test
    public void aHouseNotCheckedMayOpenNoDoor() throws Exception {
        Ui.loggedIn("13800000005", "123456");
        // Built and registered like openHome(). The wait ends on the refusal message because
        // doorName() accepts any text.
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        TestServer.waitFor(() -> doorName().length() > 0);

        assertEquals("很抱歉，您暂无开门权限", doorName());
        // The refresh control turns into a button that leads to the reason.
        assertEquals("查看原因", ((TextView) home.findViewById(R.id.tv_refresh)).getText().toString());
    }

    @Test
    public void aVillageWithoutDoorsSaysSo() throws Exception {
        Ui.loggedIn("13800000007", "123456");
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        TestServer.waitFor(() -> doorName().length() > 0);

        assertEquals("没有可以远程开门的门", doorName());
        // With no door to show, the empty-state layout at the top becomes visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.null_top_layout).getVisibility());
    }

    @Test
    public void aGateIsOpenedAndClosedFromAfar() throws Exception {
        openedBefore("d16", 1);
        openHome();
        // d16, opened once before, is selected, and its kind shows the open and close controls
        // instead of the ring.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_oc_door).getVisibility());

        Ui.tap(home.findViewById(R.id.iv_open_door));
        // Both results use the same dialog view, so each wait is on its text, and the server's
        // gate state is checked after each.
        TestServer.waitFor(() -> "开门成功".equals(shownText(R.id.tv_open_success)));
        assertTrue(TestServer.gateOpen("d16"));
        Ui.tap(home.findViewById(R.id.iv_close_door));
        TestServer.waitFor(() -> "关门成功".equals(shownText(R.id.tv_open_success)));
        assertFalse(TestServer.gateOpen("d16"));
    }

    @Test
    public void aRedPacketDrawnByAnOpenGoesToTheWallet() throws Exception {
        openedBefore("d17", 1);
        openHome();
        // Tapping d17 answers with the red-packet dialog; the second tap is on that dialog's own
        // view, which opens the packet.
        Dialog packet = tapDoor(R.id.iv_red_open);
        Ui.tap(packet.findViewById(R.id.iv_red_open));

        // The detail screen is built from the exact intent the app started, so it receives the
        // app's extras. It shows 1.88, and the wallet screen reached from it shows a balance of
        // 6.38.
        RedDetailActivity detail = Robolectric.buildActivity(RedDetailActivity.class, nextScreen()).setup().get();
        assertEquals("1.88", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        Ui.tap(detail.findViewById(R.id.tv_wallet));
        UserWalletActivity wallet = Robolectric.buildActivity(UserWalletActivity.class, nextScreen()).setup().get();
        TestServer.waitFor(() -> "6.38".equals(((TextView) wallet.findViewById(R.id.tv_money)).getText().toString()));
    }

    /** The home's clock follows the test's: a Bluetooth scan gives up after ten seconds of it. */
    @Test
    @Config(instrumentedPackages = "com.ixvonia.activity")
    public void aBluetoothDoorThatNoDeviceAnswersIsLoggedAndSentLater() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is reported on, so opening d15 goes straight to a low-energy scan with no
        // enable dialog.
        shadowOf(bluetooth).setEnabled(true);
        openedBefore("d15", 1);
        ActivityController<StartOTDoorHomeActivity> screen = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup());
        home = screen.get();
        TestServer.waitFor(() -> doorName().length() > 0);
        assertEquals("2幢单元门", doorName());
        Ui.tap(home.findViewById(R.id.flick_lay));
        // The scan is started asynchronously; the wait ends once at least one scan callback is
        // registered with the adapter.
        TestServer.waitFor(() -> !shadowOf(bluetooth).getLeScanCallbacks().isEmpty());

        BluetoothDevice neighbour = bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:01");
        byte[] record = "NEIGHBOUR".getBytes();
        // Every registered callback receives a result from a device that is not the door, at
        // signal -70 dBm with an arbitrary record, before and after the timeout.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(bluetooth).getLeScanCallbacks()) {
            scan.onLeScan(neighbour, -70, record);
        }
        // Eleven seconds of looper time pass the ten-second scan limit, so the timeout fires, and
        // the late results after it must not change the outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(bluetooth).getLeScanCallbacks()) {
            scan.onLeScan(neighbour, -70, record);
        }
        Ui.assertToast("未找到蓝牙设备");

        int before = TestServer.opens().size();
        // Pausing and resuming the screen makes it send the offline log it kept. Exactly one new
        // open is expected, for d15, marked offline with "1".
        screen.pause().resume();
        TestServer.waitFor(() -> TestServer.opens().size() == before + 1);
        JsonObject offline = TestServer.opens().get(before);
        assertEquals("d15", offline.get("doorId").getAsString());
        assertEquals("1", offline.get("offline").getAsString());
    }

    /** The dialog that shows this view now, once it shows. */
    private static Dialog dialogWith(int id) throws Exception {
        // showing() is called twice: once inside the wait, then once to return the dialog found
        // after the wait ended.
        TestServer.waitFor(() -> showing(id) != null);
        return showing(id);
    }

    private static Dialog showing(int id) {
        return Ui.showing(id);
    }

    /** The next screen that the app started, once frames and answers let it. */
    private static Intent nextScreen() throws Exception {
        // The check runs on each pass of the wait. A permission request has no component and the
        // request-permissions action, so it is consumed and the wait goes on; any other started
        // intent ends it.
        TestServer.waitFor(() -> {
            Intent next = shadowOf(App.getInstance()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null
                    && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowOf(App.getInstance()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Consumes the intent that the wait just peeked, so the next call sees the one after it.
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Test
    public void aNewerReleaseIsDownloadedAndOfferedForInstalling() throws Exception {
        // A release numbered 5 that is not forced. Storage permissions are granted so the download
        // can be written without a permission prompt.
        TestServer.release("5", false);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        Ui.tap(dialogWith(R.id.umeng_update_id_ok).findViewById(R.id.umeng_update_id_ok));

        // Tapping OK starts the update service rather than an activity. The test then runs that
        // service itself with flags 0 and start id 1.
        Intent service = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent install = nextScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded file by URI; reading it through the content
        // resolver proves that the file the server sent was saved.
        InputStream apk = App.getInstance().getContentResolver().openInputStream(install.getData());
        assertEquals("release 5", new java.util.Scanner(apk).nextLine());
        apk.close();
    }

    @Test
    public void anIgnoredReleaseAsksNoMore() throws Exception {
        TestServer.release("5", false);
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        Dialog update = dialogWith(R.id.umeng_update_id_cancel);
        // Ticking the check box before cancelling marks the release as ignored, so the second home
        // must show no update dialog for it.
        Ui.tap(update.findViewById(R.id.umeng_update_id_check));
        Ui.tap(update.findViewById(R.id.umeng_update_id_cancel));
        assertFalse(update.isShowing());

        openHome();
        assertEquals(null, showing(R.id.umeng_update_id_cancel));
    }

    @Test
    public void aForcedReleaseKeepsBackFromClosingIt() throws Exception {
        TestServer.release("6", true);
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        Dialog update = dialogWith(R.id.umeng_update_id_ok);
        // Back is sent as a down and an up event, as a key press delivers it. After settle() the
        // forced update dialog must still be showing.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();

        assertTrue(update.isShowing());
    }

    @Test
    public void anAgreedPrivacyUpdateAsksNoMore() throws Exception {
        TestServer.privacy("3", "新增了访客信息的说明。");
        openHome();
        // Privacy version 3 arrives with its text, and the dialog shows that text unchanged.
        Dialog privacy = dialogWith(R.id.common_content2);
        assertEquals("新增了访客信息的说明。", shownText(R.id.common_content2));
        Ui.tap(privacy.findViewById(R.id.right_btn));

        // Agreeing stores version 3. The second screen must still ask the server, so waiting for
        // two requests makes the dialog's absence meaningful rather than early.
        assertEquals("3", AppPrefs.getAppPrivacyVersion());
        openHome();
        TestServer.waitFor(() -> TestServer.privacyAsked() >= 2);
        assertEquals(null, shownText(R.id.common_content2));
    }

    @Test
    public void aDeclinedPrivacyUpdateClosesTheHome() throws Exception {
        TestServer.privacy("3", "新增了访客信息的说明。");
        openHome();
        // left_btn declines the update, and the home screen then finishes.
        Ui.tap(dialogWith(R.id.common_content2).findViewById(R.id.left_btn));

        assertTrue(home.isFinishing());
    }

    /** A drag of the row at from onto the row at to, by a long press as the sort screen asks. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. Scrolling
        // to the lower index and settling brings both rows on screen, given the test's screen
        // size.
        list.scrollToPosition(Math.min(from, to));
        settle();
        View into = list.findViewHolderForAdapterPosition(to).itemView;
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        // The press starts at the centre of the dragged row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // past the other row's middle, as a finger carries a row over its neighbour
        float target = into.getTop() + into.getHeight() / 2f + (to < from ? -1 : 1) * row.getHeight() / 3f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second passes the platform's long-press timeout, which begins the drag
        // before any move is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ten moves 50 ms apart cover the way in equal parts; in the example, each step moves
        // about 13.3 px up, and step 10 lands on target.
        for (int step = 1; step <= 10; step++) {
            long now = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, now, android.view.MotionEvent.ACTION_MOVE,
                    x, y + (target - y) * step / 10f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long up = android.os.SystemClock.uptimeMillis();
        // Lifting at target drops the row there, and settle() lets the reorder finish.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, target, 0));
        settle();
    }

    @Test
    public void aTappedSideCardComesToTheCentreAndItsDoorIsSelected() throws Exception {
        openHome();
        RecyclerView gallery = (RecyclerView) ((ViewGroup) home.findViewById(R.id.doorPagerMain)).getChildAt(0);
        com.calnovia.ehome.view.doorPager.GalleryLayoutManager cards =
                (com.calnovia.ehome.view.doorPager.GalleryLayoutManager) gallery.getLayoutManager();
        int selected = cards.a();
        // The side card is the one at the position after the value a() returned; its door name
        // must differ from the selected door's name.
        View side = cards.findViewByPosition(selected + 1);
        String sideDoor = ((TextView) side.findViewById(R.id.tv_door_name)).getText().toString();
        assertNotEquals(sideDoor, doorName());

        Ui.tap(side);
        TestServer.waitFor(() -> sideDoor.equals(doorName()));
        // After the tap, a() must have moved on by exactly one.
        assertEquals(selected + 1, cards.a());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sortedDoorsShowInTheirOrderAndOnlyTheKeptOnes() throws Exception {
        openHome();
        Ui.tap(home.findViewById(R.id.tv_sort));
        SortDoorActivity sort = Robolectric.buildActivity(SortDoorActivity.class, nextScreen()).setup().get();
        RecyclerView doors = sort.findViewById(R.id.door_recycler);
        // Rows 2 to 6 are unticked, leaving rows 0 and 1 kept; the drag then swaps them, so the
        // former second door leads.
        for (int row = 2; row < 7; row++) {
            Ui.tap(Ui.row(doors, row).findViewById(R.id.door_selected));
        }
        drag(doors, 1, 0);
        Ui.tap(sort.findViewById(R.id.layout_right));
        // Saving asks for confirmation, and only after it does the sort screen finish.
        Ui.tap(dialogWith(R.id.confirm_tv).findViewById(R.id.confirm_tv));
        assertTrue(sort.isFinishing());

        home.finish();
        openHome();
        assertEquals("南门", doorName());
        ViewGroup pager = home.findViewById(R.id.doorPagerMain);
        TestServer.waitFor(() -> ((RecyclerView) pager.getChildAt(0)).getAdapter() != null);
        // Two kept doors must give exactly 100 items, which is 2 × 50.
        assertEquals(2 * 50, ((RecyclerView) pager.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void anOrderSavedWithADoorTheEstateTookAwayStillSorts() throws Exception {
        openHome();
        // saved when the village still had d10 before its seven doors
        StringBuilder saved = new StringBuilder("[{\"doorId\":\"d10\"}");
        for (int door = 11; door <= 17; door++) {
            saved.append(",{\"doorId\":\"d").append(door).append("\"}");
        }
        // The order is stored under the village id, with eight entries, d10 to d17, while the
        // server's village has only the seven doors.
        AppPrefs.setSettingValue(AppPrefs.getVillageId(), saved.append(']').toString());
        Ui.tap(home.findViewById(R.id.tv_sort));
        SortDoorActivity sort = Robolectric.buildActivity(SortDoorActivity.class, nextScreen()).setup().get();

        // The saved entry for d10 is dropped, and every door the server still lists is shown.
        assertEquals(7, ((RecyclerView) sort.findViewById(R.id.door_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void keepingNoDoorIsRefused() throws Exception {
        openHome();
        Ui.tap(home.findViewById(R.id.tv_sort));
        SortDoorActivity sort = Robolectric.buildActivity(SortDoorActivity.class, nextScreen()).setup().get();
        RecyclerView doors = sort.findViewById(R.id.door_recycler);
        // All seven rows are unticked, so the save has no door left to keep.
        for (int row = 0; row < 7; row++) {
            Ui.tap(Ui.row(doors, row).findViewById(R.id.door_selected));
        }
        Ui.tap(sort.findViewById(R.id.layout_right));

        // The refusal is shown in a dialog, and the sort screen stays open.
        assertEquals("请至少保留一个门", shownText(R.id.umeng_comm_report_comment_tv));
        assertFalse(sort.isFinishing());
    }

    @Test
    public void aShakeOpensTheSelectedDoor() throws Exception {
        SensorManager sensors = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the home opens, so the screen finds it when it
        // registers its listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        openHome();
        int before = TestServer.opens().size();
        // a hard shake: strong enough to count even when the busy machine spaces the readings 300 ms apart
        for (float force : new float[] {0f, 100f, 0f}) {
            // Real time passes between readings, because the shake check spaces them by the clock
            // rather than by looper time.
            Thread.sleep(100);
            SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {force, 0f, 9.8f}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
        }

        assertEquals("开门成功", ((TextView) dialogWith(R.id.tv_open_success).findViewById(R.id.tv_open_success)).getText().toString());
        // The shake opens the selected door, d11, the same door as a tap in the earlier test.
        assertEquals("d11", TestServer.opens().get(before).get("doorId").getAsString());
    }

    @Test
    public void aBannerOpensItsPageAndIsCounted() throws Exception {
        openHome();
        CardSlidePanel banners = home.findViewById(R.id.image_slide_panel);
        // The last child is drawn on top, so it is the front card. The wait ends when it is
        // visible and scaled above 0.94, which means it has settled in front.
        View front = banners.getChildAt(banners.getChildCount() - 1).findViewById(R.id.iv_banner);
        TestServer.waitFor(() -> front.getVisibility() == View.VISIBLE && front.getScaleX() > 0.94f);
        Ui.tap(front);

        Intent page = nextScreen();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((BannerBo) page.getParcelableExtra("bo")).clickUrl.endsWith("/pages/bn1.html"));
        TestServer.waitFor(() -> Integer.valueOf(1).equals(TestServer.bannerClicks("bn1:1")));
    }

    @Test
    public void aSavedBannerImageIsWrittenToThePictures() throws Exception {
        openHome();
        View save = home.findViewById(R.id.iv_banner_share);
        TestServer.waitFor(() -> save.getVisibility() == View.VISIBLE);
        Ui.tap(save);

        TestServer.waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The pictures directory must hold exactly one file, and that file must not be empty.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        TestServer.waitFor(() -> Integer.valueOf(1).equals(TestServer.bannerClicks("bn1:2")));
    }

    @Test
    public void theFirstVisitShowsTheHintsAndTheUnreadDot() throws Exception {
        openHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_point).getVisibility());
        // The hints appear in order, each after the previous one is tapped away, so each is waited
        // for before it is tapped.
        for (int hint : new int[] {R.id.iv_hint_1, R.id.iv_hint_2, R.id.iv_hint_3}) {
            View shown = home.findViewById(hint);
            TestServer.waitFor(() -> shown.getVisibility() == View.VISIBLE);
            Ui.tap(shown);
        }

        // Once the last hint is gone, the dim background behind the hints is hidden too.
        assertEquals(View.GONE, home.findViewById(R.id.null_bg).getVisibility());
        home.finish();
        openHome();
        // The hints are remembered as seen, so the next screen does not show the first hint.
        assertEquals(View.GONE, home.findViewById(R.id.iv_hint_1).getVisibility());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        openHome();
        // The first back press only shows the toast, so the screen must not be finishing yet.
        home.onBackPressed();
        Ui.assertToast("再按一次退出程序");
        assertFalse(home.isFinishing());
        home.onBackPressed();

        // Finishing after the second press may come through a posted message, so it is waited for.
        TestServer.waitFor(home::isFinishing);
    }

    @Test
    public void anotherDefaultHouseBringsItsDoorsHome() throws Exception {
        // This user has two houses; the house list is built on its own and reached by waiting
        // until both rows are loaded.
        Ui.loggedIn("13800000003", "123456");
        openHome();
        assertEquals("东门", doorName());
        MyHouseActivity houses = Robolectric.buildActivity(MyHouseActivity.class).setup().get();
        RecyclerView list = houses.findViewById(R.id.recycleView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Making row 1 the default reloads the home, which shows the other village's door and
        // stores v3.
        Ui.tap(Ui.row(list, 1).findViewById(R.id.tv_change_default));

        TestServer.waitFor(() -> "正门".equals(doorName()));
        assertEquals("v3", AppPrefs.getVillageId());
    }

    @Test
    public void refreshingAfterANewDoorShowsIt() throws Exception {
        Ui.loggedIn("13800000007", "123456");
        home = started(Robolectric.buildActivity(StartOTDoorHomeActivity.class).setup()).get();
        TestServer.waitFor(() -> "没有可以远程开门的门".equals(doorName()));
        // The server gains a door for v4 after the empty screen loaded; only the refresh tap
        // fetches it again.
        TestServer.addDoor("v4", "d41", "正门");
        Ui.tap(home.findViewById(R.id.tv_refresh));

        TestServer.waitFor(() -> "正门".equals(doorName()));
    }

    @Test
    public void aBeaconDoorAsksForBluetoothAndARefusalEndsTheOpen() throws Exception {
        openedBefore("d14", 1);
        openHome();
        assertEquals("地下车库", doorName());
        // d14 is selected, and since Bluetooth is not on here the tap asks to turn it on.
        Dialog ask = tapDoor(R.id.confirm_tv);
        assertEquals("开门需要打开蓝牙，是否打开？", shownText(R.id.umeng_comm_report_comment_tv));
        Ui.tap(ask.findViewById(R.id.cancel_tv));

        // Declining shows the failure toast and closes the dialog, and no open follows.
        Ui.assertToast("蓝牙开启失败");
        assertFalse(ask.isShowing());
    }
}
