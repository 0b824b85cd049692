/*
 * Runs a QR scanning screen that hands a matching code back to its caller. onCreate binds the
 * views and registers the activity as the scanner's delegate. The scanner is then driven from
 * onStart, onStop and onDestroy, and an image picked through Album can also be fed to it. Each
 * result reaches e: text containing "?id=" is returned with RESULT_OK under the "scanResult" extra
 * and the activity finishes. Other text or null shows a toast instead. Either way a call to
 * zXingView.h() is posted on scanHandler for two seconds later.
 */
package com.ixvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import lib.common.util.MessageToaster;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.utils.LogUtils;
import com.nnccom.opendoor.R;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

public class ScanAddressActivity extends BaseActivity implements QRCodeView.e{
    /**
     * Log tag: the fully qualified class name, used by both Log and LogUtils.
     */
    private static final String logTag = ScanAddressActivity.class.getName();

    @Bind(R.id.zxingView)
    ZXingView zXingView;
    /**
     * Created while the activity is constructed, so it uses that thread's looper. Its posts are
     * cleared in onDestroy.
     */
    Handler scanHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_address);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because zXingView is null until the binder fills it.
        zXingView.setDelegate(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        zXingView.g();
        zXingView.i();
    }

    @Override
    protected void onStop() {
        zXingView.j();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post, including the delayed call from e, before zXingView.d() and
        // super.onDestroy run.
        scanHandler.removeCallbacksAndMessages(null);
        zXingView.d();
        super.onDestroy();
    }
    @OnClick({R.id.iv_left, R.id.tv_right})
    @Override
    public void onClick(View view)
    {
        if (isFastClick()) return;

        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // Only the first file in the picker result is used. Its d() value is passed to
                // zXingView.a right after zXingView.i() is called.
                Album.b(this)
                        .a()
                        .a(true)
                        .a(3)
                        .b(new com.yanzhenjie.album.a_2<ArrayList<AlbumFile>>() {
                            @Override
                            public void a(@NonNull ArrayList<AlbumFile> result) {
                                zXingView.i();
                                zXingView.a(result.get(0).d());
                            }
                        })
                        .a(new com.yanzhenjie.album.a_2<String>() {
                            // This second callback has an empty body, so that outcome of the
                            // picker causes no action.
                            @Override
                            public void a(@NonNull String result) {

                            }
                        })
                        .a();
                break;
        }
    }

    @Override
    public void G() {
        // Only logs the failure. The screen stays open and the user sees no message.
        Log.e(logTag, "打开相机出错");
    }

    @Override
    public void c(boolean isDark) {

        // Appends the low-light hint at most once, because the contains check stops repeats while
        // it stays dark. When light returns, the tip is cut at the hint's first occurrence. For
        // example, a tip of "Scan" plus the hint goes back to "Scan".
        String tipText = zXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void e(String scanResult)
    {

        LogUtils.printDebug(logTag,"scanResult:"+scanResult);
        // Vibrates on every callback, including null and non-matching results, before the content
        // is checked.
        vibrate2();
        if (scanResult != null) {
            // A plain substring test: "abc?id=5" passes, while any text without "?id=" gets the
            // error toast and the activity stays open.
            if(scanResult.contains("?id=")){

                Intent data = new Intent();
                data.putExtra("scanResult", scanResult);
                setResult(Activity.RESULT_OK, data);
                finish();

            }else{

                MessageToaster.show("请识别正确的二维码",Toast.LENGTH_SHORT);
            }

        } else {
            MessageToaster.show("二维码识别失败",Toast.LENGTH_SHORT);
        }

        // Posted on every result, even after finish() on a match, and runs 2000 ms later unless the
        // activity is destroyed first.
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                zXingView.h();
            }
        }, 2000);
    }


    /**
     * Asks the system vibrator service for a single 200-millisecond pulse.
     */
    private void vibrate2()
    {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
