package com.calnovia.ehome.http;

import static org.junit.Assert.assertEquals;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ResponseCallback;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.ixvonia.entity.NewUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    @Before
    public void start() {
        TestServer.start();
        AppPrefs.setFirstEnterApp1(false);
        App.getInstance().initLibraries();
    }

    @Test
    public void deviceSettingsAreKeptForLaterLaunches() throws Exception {
        RemoteApi.getDeviceSet(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
            }
        });

        TestServer.waitFor(() -> PreferenceUtils.getString2(App.getInstance(), "device_set", "").contains("\"200\""));
    }

    @Test
    public void anAnswerThatIsNotOkReachesOnErrorWithTheServersCode() throws Exception {
        final AtomicReference<String> code = new AtomicReference<>();
        RemoteApi.getUserInfo(new ResponseCallback<NewUserBean>() {
            @Override
            public void onSuccess(BaseResponse<NewUserBean> response) {
                code.set("200");
            }

            @Override
            public void onError(Throwable ex, String errorCode) {
                code.set(errorCode);
            }
        });

        TestServer.waitFor(() -> code.get() != null);
        assertEquals("404", code.get());
    }
}
