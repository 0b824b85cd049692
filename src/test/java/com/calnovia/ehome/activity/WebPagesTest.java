/*
 * Checks the screens that show web or text content. A banner page takes its title and address from
 * a BannerBo extra. The web view page takes them as plain extras and destroys its web view when it
 * closes. The shop agreement dialog opens pages bundled with the app, and the text page strips
 * markup. webViewIn and loaded find a screen's WebView and read the last address it was asked to
 * load.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calnovia.ehome.entity.BannerBo;
import com.ixvonia.activity.WebViewActivity;
import com.ixvonia.widget.DSWarnInfoDialog;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import server.TestServer;
import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void start() {
        TestServer.start();
        Ui.consented();
    }

    /**
     * Searches the view tree depth first and returns the first WebView it finds, or null when
     * there is none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String loaded(Activity screen) {
        // The search starts at the window's decor view, so a WebView anywhere in the layout is
        // found.
        return shadowOf(webViewIn(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebActivity web(BannerBo banner) {
        // The banner is passed in the intent under the key bo.
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("bo", banner)).setup().get();
    }

    @Test
    public void aBannerPageShowsItsTitleAndItsAddress() {
        BannerBo banner = new BannerBo();
        banner.name = "联系我们";
        banner.clickUrl = "https://api.vendor.example/html/xtkmAbout.html";
        WebActivity page = web(banner);

        assertEquals("联系我们", ((TextView) page.findViewById(R.id.titile_tv)).getText().toString());
        // The banner's address must be loaded exactly as given.
        assertEquals(banner.clickUrl, loaded(page));
    }

    @Test
    public void aWebViewPageShowsTheTitleAndTheAddressItIsGiven() {
        ActivityController<WebViewActivity> opened = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "https://api.vendor.example/html/xtkmService.html").putExtra("title", "使用条款"))
                .setup();
        WebViewActivity page = opened.get();

        assertEquals("使用条款", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://api.vendor.example/html/xtkmService.html", loaded(page));

        // closing the page lets its web view go
        WebView web = page.findViewById(R.id.webView);
        // The controller goes through pause and stop before destroy, in lifecycle order, and the
        // shadow then records whether destroy reached the web view.
        opened.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void theShopAgreementsAreTheAppsOwnPages() throws Exception {
        Activity host = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "about:blank"))
                .setup().get();
        // The dialog only needs a host screen. Each of its two links starts a banner page, and the
        // BannerBo extra is read back from the started intent.
        DSWarnInfoDialog dialog = new DSWarnInfoDialog(host);
        dialog.show();
        Ui.tap(dialog.findViewById(R.id.tv_user_agreement));
        BannerBo agreement = Ui.nextScreen().getParcelableExtra("bo");
        Ui.tap(dialog.findViewById(R.id.tv_privacy_policy));
        BannerBo privacy = Ui.nextScreen().getParcelableExtra("bo");

        // The agreement page loads from the app's assets.
        assertEquals("file:android_asset/DsUserAgreement.html", loaded(web(agreement)));
        for (BannerBo page : new BannerBo[]{agreement, privacy}) {
            // The fixed asset prefix is removed to get the file name:
            // file:android_asset/DsUserAgreement.html gives DsUserAgreement.html, which is then
            // opened from assets.
            try (InputStream in = host.getAssets().open(page.clickUrl.substring("file:android_asset/".length()))) {
                // Each page's h3 heading must equal its banner's name, so the title shown and the
                // file loaded belong together.
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + page.name + "</h3>"));
            }
        }
    }

    @Test
    public void aTextPageShowsItsContentWithoutMarkup() {
        TextActivity page = Robolectric.buildActivity(TextActivity.class,
                new Intent().putExtra("content", "<p>本周六<b>停水</b>检修</p>")).setup().get();
        // The tags are dropped and the text runs on unbroken; trim removes any whitespace left
        // around it.
        assertEquals("本周六停水检修", ((TextView) page.findViewById(R.id.tv_content)).getText().toString().trim());
    }
}
