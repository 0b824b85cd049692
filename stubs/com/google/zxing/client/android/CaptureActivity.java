// Replacement for the zxing Android scanner screen (not served on Maven Central): there is no camera here,
// so it lets the user pick a picture of the code and decodes it with zxing core; the text comes back under
// "codedContent".
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.PhotoResultParser;

import java.util.List;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class CaptureActivity extends Activity {
    public static final String EXTRA_CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PhotoSelectorActivity.class).putExtra("key_max", 1), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> picked = PhotoResultParser.parse(data);
        String text = picked.isEmpty() ? null : QRCodeDecoder.syncDecodeQRCode(picked.get(0));
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODED_CONTENT, text));
        }
        finish();
    }
}
