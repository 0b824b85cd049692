// Replacement for BGAQRCode (not served on Maven Central): a scan view whose camera is a stand-in (no
// camera here); codes in image files are decoded for real with zxing core.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(String picturePath) {
        return QRCodeDecoder.syncDecodeQRCode(picturePath);
    }
}
