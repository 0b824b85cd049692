/*
 * Covers how the registration step picks a home address. The screen is built with a mobile and
 * password from the previous step, and a room can be chosen by scanning a door or gate QR code, by
 * the album picker inside the scanner, or through the village and room dialog and its search. The
 * helper scanned grants the camera, taps scan and feeds a scanner result back to the screen. Tests
 * read the address label and the extras passed to the user-type screen, or the refusal when no
 * room is chosen.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseAddressActivityTest {
    /**
     * Rebuilt before each test with the mobile and password extras, which the next step must carry
     * on.
     */
    private ChooseAddressActivity screen;

    @Before
    public void openFromThePassword() {
        TestServer.start();
        Ui.consented();
        screen = Robolectric.buildActivity(ChooseAddressActivity.class, new Intent(App.getInstance(),
                ChooseAddressActivity.class).putExtra("mobile", "13900000008").putExtra("password", "abc123")).setup().get();
    }

    /** The scanner's answer for this code, as the screen gets it back. */
    private void scanned(String code) throws Exception {
        // Granted first so the scan tap starts the scanner instead of asking for the camera.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(screen.findViewById(R.id.scan_address));
        // The started scanner intent is used as the request, so the result reaches the screen's
        // handler for that request.
        shadowOf(screen).receiveResult(Ui.nextScreen(), Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
    }

    private String address() {
        return ((TextView) screen.findViewById(R.id.tv_choose_address)).getText().toString();
    }

    @Test
    public void aDoorsQrCodePickedFromTheAlbumGivesItsRoom() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(screen.findViewById(R.id.scan_address));
        Intent scanning = Ui.nextScreen();
        // Built from the intent the screen started, so its result can be handed back through the
        // same request.
        ScanAddressActivity scanner = Robolectric.buildActivity(ScanAddressActivity.class, scanning).setup().get();
        Ui.tap(scanner.findViewById(R.id.tv_right));
        Ui.pickPhoto(Ui.qrPhoto("opendoor://address?id=QR-H1101"));
        // Decoding the picked photo finishes later, so the test waits until the scanner is
        // finishing before reading its result code.
        TestServer.waitFor(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(screen).receiveResult(scanning, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The label fills in only after the server has answered for the scanned code, hence the
        // wait.
        TestServer.waitFor(() -> address().equals("阳光花园1幢1单元101"));
        Ui.tap(screen.findViewById(R.id.btn_next));
        Intent next = Ui.nextScreen();
        assertEquals(ChooseUserTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h1101", next.getStringExtra("houseId"));
        // The password from the start intent is passed on unchanged.
        assertEquals("abc123", next.getStringExtra("password"));
    }

    @Test
    public void aVillageGatesQrCodeOpensThatVillagesRooms() throws Exception {
        scanned("opendoor://address?id=QR-V2-GATE");
        // A gate code names a village, not a room, so a room dialog opens instead of the label
        // filling in.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Ui.tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.listRoom), 1);

        assertEquals("翠苑新村5幢1单元301", address());
    }

    @Test
    public void aRoomPickedAfterAScanIsTheOneSent() throws Exception {
        scanned("opendoor://address?id=QR-H1101");
        TestServer.waitFor(() -> address().equals("阳光花园1幢1单元101"));
        Ui.tap(screen.findViewById(R.id.choose_address_layout));
        // The room picked after the scan replaces the scanned one, and the houseId sent afterwards
        // follows this pick.
        Ui.pickRoom(0, 2);
        assertEquals("阳光花园1幢1单元201", address());

        Ui.tap(screen.findViewById(R.id.btn_next));
        assertEquals("h1201", Ui.nextScreen().getStringExtra("houseId"));
    }

    @Test
    public void aCameraGrantedInTheSettingsAfterARefusalOpensTheScanner() throws Exception {
        // A time stored under CAMERA marks an earlier refusal; once the permission is granted the
        // tap still opens the scanner.
        AppPrefs.setLongValue("CAMERA", System.currentTimeMillis());
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(screen.findViewById(R.id.scan_address));

        assertEquals(ScanAddressActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
    }

    @Test
    public void theDialogsSearchFindsAVillageByName() throws Exception {
        Ui.tap(screen.findViewById(R.id.choose_address_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText search = dialog.findViewById(R.id.edit_search);
        search.setText("运河");
        // The search runs on the keyboard's search action rather than on each edit.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.tapRow((RecyclerView) dialog.findViewById(R.id.listVillage), 0);
        Ui.tapRow((RecyclerView) dialog.findViewById(R.id.listRoom), 0);

        assertEquals("运河人家8幢1单元101", address());
    }

    @Test
    public void goingOnWithoutARoomIsRefused() throws Exception {
        Ui.tap(screen.findViewById(R.id.btn_next));

        Ui.assertToast("请选择居住房屋");
        // Passes when nothing was started or the started intent has no component, so no next
        // screen opened.
        TestServer.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() == null
                || shadowOf(App.getInstance()).peekNextStartedActivity().getComponent() == null);
    }
}
