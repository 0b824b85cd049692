// Replacement for BGAQRCode (not served on Maven Central): a scan view whose camera is a stand-in (no
// camera here); codes in image files are decoded for real with zxing core.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final ScanBoxView scanBoxView;
    private e delegate;
    private boolean spotting;
    private boolean cameraOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xff000000);
    }

    /** The renamed Delegate: e(text) is a scan result, c(dark) ambient brightness, G() a camera error. */
    public interface e {
        void e(String result);

        void c(boolean isDark);

        void G();
    }

    protected abstract String decode(String picturePath);

    public void setDelegate(e delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public boolean isSpotting() {
        return spotting;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    /** startCamera */
    public void g() {
        cameraOn = true;
    }

    /** startSpot */
    public void h() {
        spotting = true;
    }

    /** startSpotAndShowRect */
    public void i() {
        h();
        scanBoxView.setVisibility(VISIBLE);
    }

    /** stopCamera */
    public void j() {
        spotting = false;
        cameraOn = false;
    }

    /** onDestroy */
    public void d() {
        j();
        delegate = null;
    }

    /** decodeQRCode: reads the code in an image file and reports it to the delegate. */
    public void a(final String picturePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return decode(picturePath);
            }

            @Override
            protected void onPostExecute(String result) {
                if (delegate != null && spotting) {
                    spotting = false;
                    delegate.e(result);
                }
            }
        }.execute();
    }
}
