/*
 * Robolectric tests of the about screen, which is opened from the settings screen after a login.
 * They check the version shown, the update check against the release the server offers, and the
 * contact, privacy and terms pages, whose launches are recorded rather than started. withText
 * finds the two links that are looked up by their text.
 */
package com.ixvonia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.ehome.activity.WebActivity;
import com.calnovia.ehome.entity.BannerBo;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    private AboutUsActivity about;

    @Before
    public void openFromTheSettings() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Ui.tap(setting.findViewById(R.id.tv_about_us));
        about = Ui.open(AboutUsActivity.class);
    }

    /** The view of the screen that shows this text. */
    private View withText(ViewGroup group, String text) {
        // Only direct children are searched, so the links must share a parent with tv_connect.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void theVersionShowsAndANewerReleaseOffersTheUpdate() throws Exception {
        // The label and the version 1.0 are separated by a full-width space.
        assertEquals("版本号　1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The server offers release "2", above the installed 1.0. Tapping update should then bring
        // up VersionUpdateDialog.
        TestServer.release("2", false);
        Ui.tap(about.findViewById(R.id.tv_update));

        // The dialog is checked for both its type and its being shown, since the latest dialog may
        // exist before it is displayed.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.calnovia.ehome.view.VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSameReleaseIsTheLatest() throws Exception {
        // Release "1" matches the installed version, so a toast appears instead of the dialog.
        TestServer.release("1", false);
        Ui.tap(about.findViewById(R.id.tv_update));
        Ui.assertToast("当前已是最新版本");
    }

    @Test
    public void contactPrivacyAndTermsOpenTheirPages() throws Exception {
        Ui.tap(about.findViewById(R.id.tv_connect));
        Intent contact = Ui.nextScreen();
        // Contact opens WebActivity with a BannerBo extra, privacy opens WebViewActivity with a
        // title extra, and terms is checked only by the end of its url.
        assertEquals(WebActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("联系我们", ((BannerBo) contact.getParcelableExtra("bo")).name);

        ViewGroup root = (ViewGroup) about.findViewById(R.id.tv_connect).getParent();
        Ui.tap(withText(root, "《隐私协议》"));
        Intent privacy = Ui.nextScreen();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("安心到家开门隐私协议", privacy.getStringExtra("title"));
        Ui.tap(withText(root, "《使用条款》"));
        assertTrue(Ui.nextScreen().getStringExtra("url").endsWith("xtkmService.html"));
    }
}
