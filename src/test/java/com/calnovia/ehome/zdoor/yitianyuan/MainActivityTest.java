/*
 * Robolectric tests of the incoming call screen, built with a remote account extra. Before that,
 * the setup starts the server, records consent and a login, stores a location and registers the
 * ringtone with the media player shadow. One test follows the call from the weather display
 * through answering, opening the door and hanging up, and then checks that the audio mode is back
 * to normal. The other test sends handler message 6 and three broadcasts, and checks the
 * keep-screen-on flag, the static loginEnabled field and finishing. The controller is kept so that
 * each test can drive pause, stop and destroy itself.
 */
package com.calnovia.ehome.zdoor.yitianyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnovia.ehome.App;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.zet.activity.CallingActivity;
import com.nnccom.opendoor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.TestServer;
import server.Ui;

/** A visitor calls 张三 from 阳光花园's east gate: the call screen rings, shows the weather and is answered. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity call;

    @Before
    public void ring() throws Exception {
        TestServer.start();
        Ui.consented();
        Ui.loggedIn("13800000001", "123456");
        // The location is stored before the activity is built, so it is already in place when the
        // screen starts.
        AppPrefs.setLocation(30.28, 120.16);
        // the phone can play the ringing sound that the app ships
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.nnccom.opendoor/" + R.raw.ringin),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The MediaInfo above gives the ringtone a 1000 ms duration with no preparation delay, so
        // the player can be prepared when the screen starts ringing.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("remoteAccount", "D-V1-E")).setup();
        call = controller.get();
    }

    private String text(int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private int audioMode() {
        return ((AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE)).getMode();
    }

    @Test
    public void theCallShowsTheWeatherIsAnsweredOpensAndHangsUp() throws Exception {
        TestServer.waitFor(() -> "杭州市".equals(text(R.id.address_tv)));
        assertEquals("多云", text(R.id.weather_desc_tv));
        // Before the call is answered, the video surface is INVISIBLE; tapping bottom_img answers,
        // which makes it VISIBLE and changes the call text.
        assertEquals(View.INVISIBLE, call.findViewById(R.id.talkSurfaceView).getVisibility());

        Ui.tap(call.findViewById(R.id.bottom_img));
        assertEquals(View.VISIBLE, call.findViewById(R.id.talkSurfaceView).getVisibility());
        assertEquals("正在视频对讲", text(R.id.call_tv));
        Ui.tap(call.findViewById(R.id.right_img));
        Ui.assertToast("开门成功");

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Ui.tap(call.findViewById(R.id.left_img));
        assertTrue(call.isFinishing());
        // Only destroying the activity is expected to restore MODE_NORMAL, because isFinishing
        // alone does not run onDestroy under Robolectric.
        controller.pause().stop().destroy();
        assertEquals(AudioManager.MODE_NORMAL, audioMode());
    }

    @Test
    public void theTimeoutAndTheSipBroadcastsChangeTheCall() throws Exception {
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The keep-screen-on bit is tested by masking the window flags, since other flags can be
        // set alongside it.
        assertTrue((call.getWindow().getAttributes().flags & keepOn) != 0);
        // handler is static, so the message is sent without a reference to the screen; message 6
        // is expected to clear the keep-on bit but leave the call open.
        MainActivity.handler.sendEmptyMessage(6);
        TestServer.waitFor(() -> (call.getWindow().getAttributes().flags & keepOn) == 0);
        assertFalse(call.isFinishing());

        // Each broadcast's effect is awaited before the next is sent, so the static loginEnabled
        // is seen going false and then true; the stopService action finally makes the screen
        // finish.
        call.sendBroadcast(new Intent("com.dpower.offline.pjsua2.noInternet"));
        TestServer.waitFor(() -> !MainActivity.loginEnabled);
        call.sendBroadcast(new Intent("com.dpower.online.pjsua2"));
        TestServer.waitFor(() -> MainActivity.loginEnabled);
        call.sendBroadcast(new Intent("com.action.dpower.stopService"));
        TestServer.waitFor(call::isFinishing);
        controller.pause().stop().destroy();

        // CallingActivity is only built and set up, to check that it gets a window.
        assertTrue(Robolectric.buildActivity(CallingActivity.class).setup().get().getWindow() != null);
    }
}
