/*
 * Robolectric tests of NFC door stickers. NfcSetActivity writes a picked door to tags, opens a
 * door from a scanned sticker and reports phones without NFC, while NfcHelper and NfcDataService
 * are exercised directly. Each test starts the server and logs in, and @After resets the NFC
 * adapter shadow so the hardware and enabled state set by one test do not carry into the next.
 * pickEastGate turns NFC on, builds the screen, waits for the single door request and picks the
 * first door from the popup. Each tag is a FakeNfcTag whose content is read back after a write.
 */
package com.calnovia.ehome.znfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.nnccom.opendoor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.nfc.NfcHelper;
import server.FakeNfcTag;
import server.TestServer;
import server.Ui;

/** 张三 writes 阳光花园's east gate to NFC stickers, and a sticker opens the gate. */
@RunWith(RobolectricTestRunner.class)
public class NfcSetActivityTest {
    /**
     * The MIME type of every record here: the written record's type must equal it, and the
     * manifest's routing is checked against it.
     */
    private static final String TYPE = "com.ehome.nfc.demo/json";

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
    }

    @After
    public void noNfc() {
        ShadowNfcAdapter.reset();
    }

    private static NdefMessage record(String json) {
        // One MIME record with an empty id and the JSON as payload, encoded in the platform
        // default charset because getBytes() is called without one.
        return new NdefMessage(new NdefRecord(NdefRecord.TNF_MIME_MEDIA, TYPE.getBytes(), new byte[0], json.getBytes()));
    }

    private static String payload(NdefMessage message) {
        // Only the first record is read, decoded as UTF-8.
        return new String(message.getRecords()[0].getPayload(), StandardCharsets.UTF_8);
    }

    /** The screen with the phone's NFC on and the east gate picked from the doors. */
    private ActivityController<NfcSetActivity> pickEastGate() throws Exception {
        // NFC must be switched on at three levels: the shadow's hardware flag, the package manager
        // feature and the adapter's enabled state. With none of them set, the screen takes the
        // no-NFC path, as aPhoneWithoutNfcSaysSo shows.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        ActivityController<NfcSetActivity> controller = Robolectric.buildActivity(NfcSetActivity.class).setup();
        NfcSetActivity screen = controller.get();
        // Exactly one request to the door endpoint is awaited, so the doors have been fetched
        // before the popup is opened.
        TestServer.waitFor(() -> TestServer.asked("/aapi/door/getDoor") == 1);
        Thread.sleep(300);
        Ui.tap(screen.findViewById(R.id.topic_lay));
        // The popup is found as the latest popup window of the application shadow, and its row 0
        // must be the door whose name then appears in text_topic.
        PopupWindow doors = shadowOf(App.getInstance()).getLatestPopupWindow();
        RecyclerView list = doors.getContentView().findViewById(R.id.recycler_view);
        Ui.tap(Ui.row(list, 0).findViewById(R.id.item_lay));
        assertEquals("东门", ((TextView) screen.findViewById(R.id.text_topic)).getText().toString());
        return controller;
    }

    @Test
    public void thePickedDoorIsWrittenToAnNdefTagAndToABlankOne() throws Exception {
        ActivityController<NfcSetActivity> controller = pickEastGate();
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).getIntent();
        // The foreground dispatch intent must start an activity and be mutable, because the system
        // fills in the tag extras when it delivers a scan.
        assertTrue(shadowOf(dispatch).isActivityIntent() && (shadowOf(dispatch).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);

        FakeNfcTag sticker = FakeNfcTag.ndef(null);
        // newIntent delivers each tag to the running screen as a fresh scan; the same write is
        // then checked on a tag that only offers formatting.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, sticker.tag()));
        Ui.assertToast("写入成功");
        assertEquals(TYPE, new String(sticker.content().getRecords()[0].getType()));
        assertEquals("[{\"lock\":d11}]", payload(sticker.content()));

        FakeNfcTag blank = FakeNfcTag.formatable();
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, blank.tag()));
        Ui.assertToast("写入成功");
        assertEquals("[{\"lock\":d11}]", payload(blank.content()));
    }

    @Test
    public void aPhoneWithoutNfcSaysSo() {
        Robolectric.buildActivity(NfcSetActivity.class).setup();
        assertEquals("该设备不支持NFC", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStickerOpensItsDoorAndTheScreenCloses() throws Exception {
        FakeNfcTag sticker = FakeNfcTag.ndef(record("[{\"lock\":\"d11\"}]"));
        // The scan intent carries the TYPE MIME type, the tag and its NDEF messages, the same
        // shape a real dispatch delivers.
        Intent scanned = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(TYPE)
                .putExtra(NfcAdapter.EXTRA_TAG, sticker.tag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{sticker.content()});
        List<ResolveInfo> handlers = App.getInstance().getPackageManager().queryIntentActivities(
                new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(TYPE).addCategory(Intent.CATEGORY_DEFAULT), 0);
        // The manifest must route this MIME type to NfcSetActivity as the first match.
        assertEquals(NfcSetActivity.class.getName(), handlers.get(0).activityInfo.name);

        // The open count is read before the screen is built, so the wait looks for exactly one new
        // open rather than a fixed total.
        int opensBefore = TestServer.opens().size();
        NfcSetActivity screen = Robolectric.buildActivity(NfcSetActivity.class, scanned).setup().get();
        TestServer.waitFor(() -> TestServer.opens().size() == opensBefore + 1);
        assertEquals("d11", TestServer.opens().get(TestServer.opens().size() - 1).get("doorId").getAsString());
        // The screen is expected to have finished once two seconds of main looper time have run
        // after the open.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecordReadsBackAndOnlyJsonGoesOnAPlainTag() throws Exception {
        FakeNfcTag sticker = FakeNfcTag.ndef(null);
        Intent held = new Intent().putExtra(NfcAdapter.EXTRA_TAG, sticker.tag());
        // Text that is not JSON is refused with false on a plain NDEF tag, while JSON text is
        // written and read back unchanged; getTagIdHex only has to return a value.
        assertFalse(NfcHelper.writeTextRecord("not json", held, TYPE));
        assertTrue(NfcHelper.writeTextRecord("[{\"lock\":\"d12\"}]", held, TYPE));
        Intent read = new Intent().putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{sticker.content()});
        assertEquals("[{\"lock\":\"d12\"}]", NfcHelper.readNdefText(read));
        assertNotEquals(null, NfcHelper.getTagIdHex(sticker.tag()));
    }

    @Test
    public void theServiceWritesItsRecordToTheTagItIsGiven() {
        // With the "nfc" preference set to true, starting the service with a tag extra writes a
        // record, and the main looper is idled so the write completes before the payload is read.
        com.calnovia.ehome.utils.PreferenceUtils.putBoolean(App.getInstance(), "nfc", true);
        FakeNfcTag sticker = FakeNfcTag.ndef(null);
        Robolectric.buildService(NfcDataService.class,
                new Intent().putExtra(NfcAdapter.EXTRA_TAG, sticker.tag())).create().startCommand(0, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[{\"lock\":1}]", payload(sticker.content()));
    }
}
