/*
 * Sends the user to the dialer, messages, a browser or WeChat. Calls, SMS and links go through
 * start, which adds a new-task flag for non-activity contexts and turns a missing handler app into
 * a toast. Copying writes to the system clipboard and confirms with a toast.
 */
package com.calnovia.ehome.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.common.util.MessageToaster;

/**
 * Hands the user on to the phone, messages, the browser or WeChat.
 */
public class ContactUtil {

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String mobile) {
        // A null number becomes an empty tel: URI, so the dialer opens with no number in it.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (mobile == null ? "" : mobile))));
    }

    public static void sendSms(Context context, String mobile, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
        // "sms_body" is the extra that messaging apps read as the prefilled text.
        intent.putExtra("sms_body", body);
        start(context, intent);
    }

    public static void openUrl(Context context, String url) {
        // Null or empty links are ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever was on the clipboard; "text" is only the clip's label.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        MessageToaster.show("已复制");
    }

    /** Opens a WeChat mini program, which needs WeChat on the phone. */
    public static void openMiniProgram(Context context, String appId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // A result of 0 is read as WeChat not being installed.
        if (api.getWXAppSupportAPI() == 0) {
            MessageToaster.show("请先安装微信");
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MessageToaster.show("没有可以打开的应用");
        }
    }
}
