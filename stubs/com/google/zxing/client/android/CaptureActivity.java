// Replacement for the zxing Android scanner screen (not served on Maven Central): there is no camera here,
// so it lets the user pick a picture of the code and decodes it with zxing core; the text comes back under
// "codedContent".
package com.google.zxing.client.android;

import android.content.Intent;

import com.photoselector.ui.PickOnePhotoActivity;

import java.util.List;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

public class CaptureActivity extends PickOnePhotoActivity {
    public static final String EXTRA_CODED_CONTENT = "codedContent";

    @Override
    protected void onPicked(List<String> paths) {
        String text = paths.isEmpty() ? null : QRCodeDecoder.syncDecodeQRCode(paths.get(0));
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CODED_CONTENT, text));
        }
        finish();
    }
}
