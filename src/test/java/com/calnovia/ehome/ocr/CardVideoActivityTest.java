/*
 * Opens the ID-card camera with justFirst set, under the camera shadow from
 * AuthIdentityActivityTest, with camera permission granted. The flash button cycles off, on, auto
 * and back to off. A capture that the OCR service refuses then leaves an error message on the
 * screen. After that error the screen stays open with its capture button still enabled.
 */
package com.calnovia.ehome.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.ixvonia.activity.AuthIdentityActivityTest;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.TestServer;
import server.Ui;

/** The ID-card camera for the portrait side only, as the identity form opens it: flash, and a refused OCR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardVideoActivityTest {

    private static int icon(ImageView view) {
        // Reads the resource the icon's drawable was created from, so the flash state is compared
        // by resource id rather than by image.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    @Config(shadows = AuthIdentityActivityTest.CardCamera.class)
    public void theFlashCyclesAndACaptureMeetsTheRefusedOcrAndStaysUsable() throws Exception {
        TestServer.start();
        Ui.consented();
        // Permission is granted before the activity is built, so the screen finds the camera
        // already allowed.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        CardVideoActivity camera = Robolectric.buildActivity(CardVideoActivity.class,
                new Intent().putExtra("justFirst", true)).setup().get();
        // With justFirst only one side of the card is taken, so the indicator for the other side
        // stays invisible.
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.indicatorRight).getVisibility());
        ImageView flash = camera.findViewById(R.id.right_iv);
        assertEquals(R.drawable.ic_flash_off, icon(flash));
        Ui.tap(flash);
        assertEquals(R.drawable.ic_flash_on, icon(flash));
        Ui.tap(flash);
        assertEquals(R.drawable.ic_flash_auto, icon(flash));
        Ui.tap(flash);
        assertEquals(R.drawable.ic_flash_off, icon(flash));

        SurfaceView preview = camera.findViewById(R.id.camPreview);
        // The fake holder never creates a real surface. Calling surfaceCreated on every registered
        // callback runs the activity's surface handling as a real surface would.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Ui.tap(camera.findViewById(R.id.startPic));
        TextView error = camera.findViewById(R.id.errorText);
        // The error text appears only after the OCR reply, so the test waits for it before
        // checking the screen's state.
        TestServer.waitFor(() -> "OCR识别失败, 请重试".equals(error.getText().toString()));
        assertFalse(camera.isFinishing());
        assertTrue(camera.findViewById(R.id.startPic).isEnabled());
    }
}
