/*
 * Robolectric tests of the real-name routes for a tenant account: both ID-card sides from the
 * album, the camera, the household book and other papers. The setup goes through MineActivity, the
 * user info screen and FillInfoHomeActivity before AuthIdentityActivity, and keeps the fill screen
 * so its statuses can be read. side taps a card side and picks a source from the action dialog,
 * and commit taps the form's submit control by its position. The routes that succeed start
 * PreFaceActivity, and the server then shows the identity recorded.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.ocr.CardVideoActivity;
import com.nnccom.opendoor.R;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import server.TestServer;
import server.Ui;

import static org.robolectric.Shadows.shadowOf;

/** The real-name route of 钱七, a tenant whose village asks for an ID card's photos and a face. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthIdentityActivityTest {
    private static final String MOBILE = "13800000005";
    private FillInfoHomeActivity fill;
    private AuthIdentityActivity identity;

    @Before
    public void openFromTheProfile() throws Exception {
        TestServer.start();
        Ui.consented();
        MineActivity mine = Ui.hub(MOBILE);
        Ui.tap(mine.findViewById(R.id.layout_info));
        Ui.tap(Ui.open(UserInfoActivity.class).findViewById(R.id.tv_fill_info));
        fill = Ui.open(FillInfoHomeActivity.class);
        Ui.tap(fill.findViewById(R.id.layout_real_auth));
        identity = Ui.open(AuthIdentityActivity.class);
    }

    /**
     * way 0 picks the album, which leads to Ui.pickPhoto, and way 1 picks the camera, which opens
     * CardVideoActivity.
     */
    private void side(int id, int way) throws Exception {
        Ui.tap(identity.findViewById(id));
        Ui.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_layout)).getChildAt(way));
    }

    private void commit() throws Exception {
        // The submit control is found by position: it is the child at index 2 of the parent of the
        // front-side view. The other routes use indexes 3 and 4 of the same parent, so reordering
        // that layout changes which control each test taps.
        ViewGroup form = (ViewGroup) identity.findViewById(R.id.identity_forward).getParent();
        Ui.tap(form.getChildAt(2));
    }

    @Test
    public void bothSidesFromTheAlbumThenTheNumberGiveTheRealName() throws Exception {
        assertEquals("待完善", ((TextView) fill.findViewById(R.id.tv_real_status)).getText().toString());
        assertEquals("待完善", ((TextView) fill.findViewById(R.id.tv_face_status)).getText().toString());
        side(R.id.identity_forward, 0);
        Ui.pickPhoto(Ui.photo("front.jpg", 0xff2255aa));
        // The front photo is a plain coloured image, so card recognition fails with a toast. The
        // image is still kept, and it counts among the two uploads checked below.
        Ui.assertToast("识别失败");
        side(R.id.identity_back, 0);
        Ui.pickPhoto(Ui.photo("back.jpg", 0xffaa5522));
        commit();

        AuthIdentityInfoActivity info = Ui.open(AuthIdentityInfoActivity.class);
        // Both sides are uploaded under the imageUuid passed to the info screen, so that uuid
        // holds two uploads.
        assertEquals(2, TestServer.uploads(info.getIntent().getStringExtra("imageUuid")));
        ((EditText) info.findViewById(R.id.tv_auth_name)).setText("钱七");
        ((EditText) info.findViewById(R.id.tv_identity_info)).setText("330106199003071236");
        Ui.tap(info.findViewById(R.id.btn_commit));

        assertEquals(PreFaceActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertTrue(TestServer.houses(MOBILE).get(0).get("identityDone").getAsBoolean());
        // The typed ID number is saved to the account, and the first house is marked as identity
        // done.
        assertEquals("330106199003071236", TestServer.account(MOBILE).get("identity").getAsString());
    }

    @Test
    public void bothSidesAreNeeded() throws Exception {
        commit();
        Ui.assertToast("请添加身份证人像面");
        side(R.id.identity_forward, 0);
        Ui.pickPhoto(Ui.photo("front.jpg", 0xff2255aa));
        commit();
        Ui.assertToast("请添加身份证国徽面");
    }

    /** The phone's camera: the picture it takes is a photo of the card (Robolectric's own camera takes none). */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * The Camera being shadowed, handed back to the picture callback as its source.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, with the bytes of a generated photo. A read failure is
         * wrapped unchecked because the overridden method declares no checked exceptions.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(Ui.photo("card.jpg", 0xff8899aa))), camera);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    @Config(shadows = CardCamera.class)
    public void theCameraRouteMeetsTheRefusedOcrLicence() throws Exception {
        // Without the camera permission the camera screen would not get as far as the preview.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        side(R.id.identity_forward, 1);
        CardVideoActivity camera = Ui.open(CardVideoActivity.class);
        SurfaceView preview = camera.findViewById(R.id.camPreview);
        // Each registered surface callback is told by hand that the surface exists, so the preview
        // can start before the shutter is tapped.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Ui.tap(camera.findViewById(R.id.startPic));

        TextView error = camera.findViewById(R.id.errorText);
        // The OCR licence is refused, so recognition ends with the retry message and the frame for
        // the first side stays visible.
        TestServer.waitFor(() -> "OCR识别失败, 请重试".equals(error.getText().toString()));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.idCaradFirst).getVisibility());
    }

    @Test
    public void theHouseholdBookRouteGivesTheRealName() throws Exception {
        ViewGroup form = (ViewGroup) identity.findViewById(R.id.identity_forward).getParent();
        // Index 4 of the form opens the household-book route, which refuses to submit until a page
        // image has been picked.
        Ui.tap(form.getChildAt(4));
        AuthInfoActivity book = Ui.open(AuthInfoActivity.class);
        ((EditText) book.findViewById(R.id.tv_auth_name)).setText("钱七");
        ((EditText) book.findViewById(R.id.tv_auth_info)).setText("330106199003071236");
        Ui.tap(book.findViewById(R.id.btn_commit));
        Ui.assertToast("请上传户口簿本页");

        Ui.tap(book.findViewById(R.id.identity_image));
        Ui.pickPhoto(Ui.photo("book.jpg", 0xff55aa22));
        // The picked image is awaited in the ImageView before submitting again, so the check sees
        // a photo in place.
        TestServer.waitFor(() -> ((android.widget.ImageView) book.findViewById(R.id.identity_image)).getDrawable() != null);
        Ui.tap(book.findViewById(R.id.btn_commit));

        assertEquals(PreFaceActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        assertTrue(TestServer.houses(MOBILE).get(0).get("identityDone").getAsBoolean());
    }

    @Test
    public void otherPapersGiveTheRealName() throws Exception {
        ViewGroup form = (ViewGroup) identity.findViewById(R.id.identity_forward).getParent();
        // Index 3 opens the route for other papers. Its submit button is btn_register, and it also
        // needs an image first.
        Ui.tap(form.getChildAt(3));
        AuthNonContinentInfoActivity papers = Ui.open(AuthNonContinentInfoActivity.class);
        ((EditText) papers.findViewById(R.id.tv_auth_name)).setText("钱七");
        ((EditText) papers.findViewById(R.id.tv_auth_info)).setText("H12345678");
        Ui.tap(papers.findViewById(R.id.btn_register));
        Ui.assertToast("请上传港澳台证件或护照");

        Ui.tap(papers.findViewById(R.id.identity_image));
        Ui.pickPhoto(Ui.photo("pass.jpg", 0xff22aa55));
        TestServer.waitFor(() -> ((android.widget.ImageView) papers.findViewById(R.id.identity_image)).getDrawable() != null);
        Ui.tap(papers.findViewById(R.id.btn_register));

        assertEquals(PreFaceActivity.class.getName(), Ui.nextScreen().getComponent().getClassName());
        // A passport-style number is stored as the account's identity just as an ID-card number
        // is.
        assertEquals("H12345678", TestServer.account(MOBILE).get("identity").getAsString());
    }
}
