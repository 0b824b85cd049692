/*
 * Opens screens that mostly just display something and checks one visible sign of each: an
 * animation on the main screen's image, a clickable span on the test screen, the base screen's
 * title, and a clean destroy.
 */
package com.calnovia.ehome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.MainActivity;
import com.ixvonia.activity.ZBaseActivity;
import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Ui;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void theScreensThatOnlyShowOpenWithTheirLayouts() throws Exception {
        Ui.consented();
        // The image must already have an animation attached once setup is done.
        ImageView spinning = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.img);
        assertNotNull(spinning.getAnimation());

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView label = test.findViewById(R.id.cm_cm_one);
        // All clickable spans over the label's whole text are collected, and the first one's
        // onClick is called with the label as its widget, which must show its toast.
        ClickableSpan[] spans = ((Spanned) label.getText()).getSpans(0, label.getText().length(), ClickableSpan.class);
        spans[0].onClick(label);
        Ui.assertToast("点击");

        ZBaseActivity base = Robolectric.buildActivity(ZBaseActivity.class).setup().get();
        // The title view must show the string resource, read through the same screen.
        assertEquals(base.getString(R.string.title_base), ((TextView) base.findViewById(R.id.tv_title)).getText().toString());
        // A separate main screen is built, set up and destroyed to check that teardown completes.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().destroy().get().isDestroyed());
    }
}
