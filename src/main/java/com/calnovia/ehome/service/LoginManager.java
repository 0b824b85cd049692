/*
 * Runs the app-wide login flow through a lazily created singleton that holds the callback waiting
 * for a login and the application context. startLogin either logs in silently with the stored
 * mobile and password or opens a login activity. A successful login ends in saveLoginResult, which
 * stores the token, fires the waiting callback once and broadcasts the login. A failed login ends
 * in redirectToLogin, which clears the token and opens NewLoginActivity in a new task. logout and
 * handleAuthError clear session data or react to the server codes "301" and "402", then route back
 * into openLoginScreen or startLogin.
 */
package com.calnovia.ehome.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calnovia.ehome.App;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.ApiCallback;
import com.calnovia.ehome.entity.SipBo;
import com.calnovia.ehome.utils.ApiRequest;
import com.calnovia.ehome.utils.AppPrefs;
import com.calnovia.ehome.utils.BroadcastUtils;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.PreferenceUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.ixvonia.activity.AutoLoginActivity;
import com.ixvonia.activity.NewLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 全局登录管理器
 */
public class LoginManager {
    private static LoginManager instance;
    /**
     * Callback waiting for a login, set by startLogin or openLoginScreen and consumed once by
     * saveLoginResult. A later call replaces one that has not fired.
     */
    private ApiCallback loginCallback;
    private Context appContext;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 开始登录流程
     * @param context 上下文
     * @param callback 登录成功回调
     * @param autoLogin 是否先尝试自动登录
     */
    public void startLogin(Context context, ApiCallback callback, boolean autoLogin) {
        // The application instance is stored rather than the passed context. The passed context is
        // used only to start the activity below.
        this.appContext = App.getInstance();
        this.loginCallback = callback;

        if (autoLogin) {
            loginWithStoredCredentials();
        } else {
            Intent intent = new Intent(context, AutoLoginActivity.class);
            intent.putExtra("login2Home", true);
            // CLEAR_TOP with SINGLE_TOP reuses an instance of the activity already in the task, so
            // repeated calls do not stack login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 使用存储的凭据登录
     */
    private void loginWithStoredCredentials() {
        // The request is sent only when no token is stored. If a token already exists, nothing is
        // sent and the waiting callback does not fire from here.
        if (CommonUtils.isEmpty(AppPrefs.getTokenId())) {
            RequestParams params = ApiRequest.buildParams("/userClient/cuserV2/loginByPwdV2");
            String userPhone = AppPrefs.getMobile();
            String userPassword = AppPrefs.getPwd();
            // The mobile goes Base64-encoded in the query string, while the password is sent in
            // the body as stored.
            params.addQueryStringParameter("mobile", CommonUtils.encodeBase64(userPhone));
            params.addBodyParameter("password", userPassword);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jObject = new JSONObject(result);
                        // Only the string code "200" counts as success. Any other code, a JSON
                        // parse error or a network error all end in redirectToLogin.
                        if ("200".equals(jObject.getString("code"))) {
                            JSONObject data = jObject.getJSONObject("result");
                            // Passes true for isAutoLogin because these stored credentials were
                            // reused without the user entering them.
                            saveLoginResult(data, true);
                        } else {
                            redirectToLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        redirectToLogin();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    redirectToLogin();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * 退出登录
     *
     * @param context
     * @param callback 登录成功回调
     * @param autoLogin 是否先尝试自动登录
     */
    public void logout(Context context, ApiCallback callback, boolean autoLogin) {
        // Falls back to the application context when no context is given.
        if (context == null) {
            context = App.getInstance();
        }
        if (this.appContext != null) {
            // Clearing the token makes requireLogin report that login is needed. The Ctid values
            // are reset in the same way as in saveLoginResult and redirectToLogin.
            AppPrefs.setTokenId("");
            AppPrefs.setCtidAddTime(0);
            AppPrefs.setCtidExpiredTime("");
            AppPrefs.setCtidNumber("");
            AppPrefs.setCtidInfo("");
            openLoginScreen(context, callback, autoLogin, true);
        } else {
            AppPrefs.setTokenId("");
            AppPrefs.setCtidAddTime(0);
            AppPrefs.setCtidExpiredTime("");
            AppPrefs.setCtidNumber("");
            AppPrefs.setCtidInfo("");
            openLoginScreen(context, callback, autoLogin, true);
        }

        // The profile fields are cleared after the login screen has been started.
        PreferenceUtils.putString(context, "user_sex", "");
        PreferenceUtils.putString(context, "nick_name", "");
    }

    /**
     * 打开登录页面
     *
     * @param context
     * @param callback 登录成功回调
     * @param autoLogin 未使用
     * @param login2Home 传给登录页面的 login2Home 参数
     */
    public void openLoginScreen(Context context, ApiCallback callback, boolean autoLogin, boolean login2Home) {
        this.appContext = App.getInstance();
        this.loginCallback = callback;

        String mobile = AppPrefs.getMobile();

        // With no stored mobile the full login screen is shown. With a stored mobile
        // AutoLoginActivity is shown instead, which can reuse it.
        if (TextUtils.isEmpty(mobile)) {
            Intent intent = new Intent(context, NewLoginActivity.class);
            intent.putExtra("login2Home", login2Home);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AutoLoginActivity.class);
            intent.putExtra("login2Home", login2Home);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 处理登录错误
     *
     * @param errorCode         错误码
     * @param callback         登录回调
     */
    public void handleAuthError(String errorCode, ApiCallback callback) {
        // Only "301" and "402" are handled; any other code is ignored. With no top activity only
        // the toast appears.
        if ("301".equals(errorCode)) {
            ToastUtils.showToast(App.getInstance(), "该操作需要登录");
            if (App.getInstance().getTopActivity() != null) {
                LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), callback, false);
            }
        } else if ("402".equals(errorCode)) {
            ToastUtils.showToast(App.getInstance(), "账号在另一个设备登入");
            // Clearing the stored password means the stored credentials cannot be reused for a
            // silent login after another device has taken the account.
            AppPrefs.setPwd("");

            if (App.getInstance().getTopActivity() != null) {
                LoginManager.getInstance().startLogin(App.getInstance().getTopActivity(), callback, false);
            }
        }
    }

    /**
     * 保存登录结果
     */
    public void saveLoginResult(JSONObject jsonObject, boolean isAutoLogin) {
        if (this.appContext == null) {
            this.appContext = App.getInstance();
        }
        try {
            // If tokenId is missing, the exception skips the rest of the storage here, but the
            // callback and the broadcast below still run.
            String tokenId = jsonObject.getString("tokenId");
            AppPrefs.setTokenId(tokenId);
            AppPrefs.setCtidAddTime(0);
            AppPrefs.setCtidExpiredTime("");
            AppPrefs.setCtidNumber("");
            AppPrefs.setCtidInfo("");

            // The token is also kept under "token_id" through PreferenceUtils, next to AppPrefs.
            PreferenceUtils.putString(App.getInstance(), "token_id", tokenId);
            if (jsonObject.has("sipPd")) {
                JSONObject sipPdJO = jsonObject.getJSONObject("sipPd");
                if (sipPdJO.has("sip_password")) {
                    SipBo sipBo = new SipBo();
                    sipBo.setSipPassword(sipPdJO.getString("sip_password"));
                    sipBo.setSipProxy(sipPdJO.getString("sip_proxy"));
                    sipBo.setSipUser(sipPdJO.getString("sip_user"));
                }
            }
            if (App.debugMode) {
                SipBo sipBo = new SipBo();
                sipBo.setSipPassword("YOUR_SIP_PASSWORD");
                sipBo.setSipProxy("sip:203.0.113.10:9013");
                sipBo.setSipUser("YOUR_SIP_USER");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 调用回调
        if (loginCallback != null) {
            loginCallback.success();
            // Clearing the callback makes it fire at most once per login started.
            loginCallback = null;
        }

        BroadcastUtils.sendLoginBroadcast(App.getInstance());
    }

    /**
     * 跳转到登录页面
     */
    public void redirectToLogin() {
        AppPrefs.setTokenId("");
        AppPrefs.setCtidAddTime(0);
        AppPrefs.setCtidExpiredTime("");
        AppPrefs.setCtidNumber("");
        AppPrefs.setCtidInfo("");

        Intent intent = new Intent(App.getInstance(), NewLoginActivity.class);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("login2Home", true);
        App.getInstance().startActivity(intent);

        PreferenceUtils.putString(App.getInstance(), "user_sex", "");
        PreferenceUtils.putString(App.getInstance(), "nick_name", "");
    }

    /**
     * 静态方法：检查登录状态
     */
    public static boolean requireLogin(Context context) {
        // Returns true when the caller must stop because no token is stored. In that case it also
        // shows a toast and opens the login screen. An exception while starting the activity is
        // printed and ignored.
        boolean noLogin = (TextUtils.isEmpty(AppPrefs.getTokenId()));
        if (noLogin) {
            try {
                ToastUtils.showToast(context,"该操作需要登录");
                Intent intent = new Intent();
                intent.setClass(context, NewLoginActivity.class);
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 简化的登录回调基类
     */
    public static abstract class SimpleLoginCallback<T> implements ApiCallback<T> {
        /**
         * Empty bodies for these four ApiCallback methods let subclasses override only what they
         * need. success() and any other abstract members are left to the subclass.
         */
        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(BaseResponse<T> result) {
        }

        @Override
        public void onError(Throwable ex, String errortype) {
        }

        @Override
        public void onFinish() {
        }
    }
}
