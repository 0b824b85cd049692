/*
 * Guides the user through photographing an ID card, front side first and then, unless the
 * justFirst extra is set, the back side. Each capture from the camera preview is decoded, rotated,
 * saved to a file and sent to the OCR SDK. The result callback either reports a failure for the
 * current side or crops the area around the recognized text, saves the crop and moves on. The
 * field recognizeSide holds which side the next capture belongs to, and the show* methods switch
 * the card outline, the two indicators and the prompt texts to match. On full success the name,
 * number and crop paths are saved through AppStateManager and the activity finishes.
 */
package com.calnovia.ehome.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.ehome.state.AppStateManager;
import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.ocr.support.FileUtil;
import com.calnovia.ehome.ocr.support.ImageRotator;
import com.calnovia.ehome.ocr.support.LoadingDialog;
import com.calnovia.ehome.ocr.support.YoutuConfig;
import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.ImageUtils;
import com.calnovia.ehome.utils.StorageUtils;
import com.calnovia.ehome.utils.ToastUtils;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.nnccom.opendoor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CardVideoActivity extends BaseActivity {

    private CameraPreview cameraPreview;
    private Button startButton;

    private ImageView frontCardView;
    private ImageView backCardView;
    private ImageView leftIndicator;
    private TextView warningText;
    private TextView errorText;
    private ImageView rightIndicator;

    //0为正面，1为反面
    private int recognizeSide;

    private String name;
    private String idNumber;
    private String frontImagePath;
    private String backImagePath;
    private LoadingDialog loadingDialog;

    /**
     * When true only the front side is recognized: the indicators are hidden, and a successful
     * front result saves the info with an empty back path and finishes the activity.
     */
    boolean justFirst = false;

    private static final String CONFIG_CLASS_NAME = YoutuConfig.class.getName();

    /**
     * Keeps the back outline in place and marks the left indicator correct and the right one
     * wrong, since the front had already passed, then logs a back-side failure event.
     */
    private void showBackFailed() {
        frontCardView.setVisibility(View.INVISIBLE);
        backCardView.setVisibility(View.VISIBLE);
        leftIndicator.setImageResource(R.drawable.ocr_indicator_correct);
        rightIndicator.setImageResource(R.drawable.ocr_indicator_wrong);
        errorText.setText("OCR识别失败, 请重试");

        Map<String, String> map = new HashMap<>();
        map.put("back","fail");
        MobclickAgent.onEvent(CardVideoActivity.this,"ocrStatus",map);
    }

    /**
     * Ends the flow after both sides pass: it releases the camera, saves the name, number and both
     * cropped image paths, logs a back-side success event and closes the activity.
     */
    private void showSuccess() {
        frontCardView.setVisibility(View.INVISIBLE);
        backCardView.setVisibility(View.VISIBLE);
        leftIndicator.setImageResource(R.drawable.ocr_indicator_correct);
        rightIndicator.setImageResource(R.drawable.ocr_indicator_correct);
        errorText.setText("");
        cameraPreview.release();
        ToastUtils.showToast(CardVideoActivity.this, "识别成功\n" + name + "\n" + idNumber);
        //保存手机端认证信息
        AppStateManager.saveIdCardInfo(name, idNumber, frontImagePath, backImagePath);

        Map<String, String> map = new HashMap<>();
        map.put("back","success");
        MobclickAgent.onEvent(CardVideoActivity.this,"ocrStatus",map);

        CardVideoActivity.this.finish();
    }

    /**
     * Returns the view to the front outline and marks the left indicator wrong; recognizeSide
     * stays 0, so the next capture is again treated as the front.
     */
    private void showFrontFailed() {
        frontCardView.setVisibility(View.VISIBLE);
        backCardView.setVisibility(View.INVISIBLE);
        leftIndicator.setImageResource(R.drawable.ocr_indicator_wrong);
        errorText.setText("OCR识别失败, 请重试");

        Map<String, String> map = new HashMap<>();
        map.put("front","fail");
        MobclickAgent.onEvent(CardVideoActivity.this,"ocrStatus",map);
    }

    /**
     * Switches the outline and prompt to the back side; the caller sets recognizeSide to 1 right
     * after this, so the next capture goes to the back branch.
     */
    private void showFrontSuccess() {
        frontCardView.setVisibility(View.INVISIBLE);
        backCardView.setVisibility(View.VISIBLE);
        leftIndicator.setImageResource(R.drawable.ocr_indicator_correct);
        rightIndicator.setImageResource(R.drawable.ocr_indicator_nor);
        warningText.setText("请拍摄身份证国徽面");
        errorText.setText("");

        Map<String, String> map = new HashMap<>();
        map.put("front","success");
        MobclickAgent.onEvent(CardVideoActivity.this,"ocrStatus",map);
    }

    /**
     * Initial state for the front side, with both indicators neutral; in justFirst mode both are
     * hidden because there is no second side to track.
     */
    private void showFacePrompt() {
        frontCardView.setVisibility(View.VISIBLE);
        backCardView.setVisibility(View.INVISIBLE);
        leftIndicator.setImageResource(R.drawable.ocr_indicator_nor);
        rightIndicator.setImageResource(R.drawable.ocr_indicator_nor);
        warningText.setText("将身份证头像面放入框内");
        if (justFirst){
            leftIndicator.setVisibility(View.INVISIBLE);
            rightIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.ocr_activity_cardvideo);
            initTitle();
            titleTv.setText("身份证识别");

            // Read before showFacePrompt below, which needs it to decide whether to hide the
            // indicators.
            justFirst = getIntent().getBooleanExtra("justFirst", false);

            cameraPreview = findViewById(R.id.camPreview);
            startButton = findViewById(R.id.startPic);

            frontCardView = findViewById(R.id.idCaradFirst);
            backCardView = findViewById(R.id.idCaradSecond);
            leftIndicator = findViewById(R.id.indicatorLeft);
            rightIndicator = findViewById(R.id.indicatorRight);
            warningText = findViewById(R.id.warningText);
            errorText = findViewById(R.id.errorText);

            startButton.setEnabled(true);
            recognizeSide = 0;  //默认拍摄正面
            cameraPreview.setCameraFrontBack(1);
            showFacePrompt();
            loadingDialog = new LoadingDialog(this);
            final Handler mHandler = new Handler();
            cameraPreview.setOnTakePicCallBack(new CameraPreview.TakePicCallback() {
                @Override
                public void onPictureTaken(byte[] data) {
                    // The bitmap is written to a timestamped JPEG and recognition reads that file,
                    // so the bitmap can be recycled once recognizeIdCard has started the request.
                    final Bitmap bitmap = decodeCapture(data);
                    final String idcardImgPath = FileUtil.saveBitmap(bitmap);
                    recognizeIdCard(idcardImgPath);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            });
            //拍照按钮
            startButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onClicks(View v) {
                    // The captured bytes arrive in the onPictureTaken callback registered above.
                    cameraPreview.takePicture();
                }
            });
        } catch (Exception e) {
            // Any exception thrown during setup lands here; the activity shows a permission hint
            // and finishes.
            ToastUtils.showToast(CardVideoActivity.this, "拍照失败，请检查权限");
            CardVideoActivity.this.finish();
        }
        // Runs outside the try, so the flash button is wired even when setup threw; it starts on
        // the off icon to match flashMode 0.
        rightIv.setImageResource(R.drawable.ic_flash_off);
        rightIv.setOnClickListener(new DebouncedClickListener(){
            @Override
            public void onClicks(View v) {
                // Each click cycles flashMode 0 → 1 → 3 → 0, passing the new value to the preview
                // and switching the icon to on, auto and off in turn; any other value falls to the
                // last branch and resets to 0.
                if (flashMode == 0) {
                    flashMode = 1;
                    cameraPreview.setFlashMode(flashMode);
                    rightIv.setImageResource(R.drawable.ic_flash_on);
                } else if (flashMode == 1) {
                    flashMode = 3;
                    cameraPreview.setFlashMode(flashMode);
                    rightIv.setImageResource(R.drawable.ic_flash_auto);
                }
                else {
                    flashMode = 0;
                    cameraPreview.setFlashMode(flashMode);
                    rightIv.setImageResource(R.drawable.ic_flash_off);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        try {
            // If setup failed before the preview was found, this call throws; the exception is
            // printed so super.onDestroy still runs.
            cameraPreview.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Exceptions from the preview are ignored so the lifecycle call still reaches the
            // superclass.
            cameraPreview.onPause();
        } catch (Exception e) {
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            cameraPreview.onResume();
        } catch (Exception e) {
        }
    }

    /**
     * Starts asynchronous recognition of the saved image for the side in recognizeSide and records
     * the path as the front or back image. The button stays disabled and the dialog shown until a
     * callback arrives, so a second capture can't start mid-request.
     */
    private void recognizeIdCard(String imagePath) {
        loadingDialog.setMessage("身份证识别中");
        loadingDialog.show();
        startButton.setEnabled(false);
        IDCardParams param = new IDCardParams();
        param.setImageQuality(50);
        param.setImageFile(new File(imagePath));
        if (recognizeSide == 0) {
            frontImagePath = imagePath;
            param.setIdCardSide(IDCardParams.ID_CARD_SIDE_FRONT);
        } else {
            backImagePath = imagePath;
            param.setIdCardSide(IDCardParams.ID_CARD_SIDE_BACK);
        }
        // Both callbacks dismiss the dialog and re-enable the button first, so the user can retry
        // after any outcome.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                loadingDialog.dismiss();
                startButton.setEnabled(true);
                if (recognizeSide == 0) {
                    // A front result counts only when both the name and the ID number are present
                    // and non-empty.
                    if (result.getName() == null || result.getIdNumber() == null || CommonUtils.isEmpty(result.getName().getWords()) || CommonUtils.isEmpty(result.getIdNumber().getWords())) {
                        showFrontFailed();
                    } else {
                        name = result.getName().getWords();
                        idNumber = result.getIdNumber().getWords();
                        //剪切正面
                        int SpareX = result.getName().getLocation().getLeft(); //x
                        int SpareY = result.getName().getLocation().getTop(); //y;
                        // The box spans from the name's top-left corner to the ID number's
                        // bottom-right corner. Example: name at left 100, top 200 and number at
                        // left 120, width 400, top 500, height 40 give SpareW 420 and SpareH 340.
                        int SpareW = result.getIdNumber().getLocation().getLeft() + result.getIdNumber().getLocation().getWidth() - SpareX;
                        int SpareH = result.getIdNumber().getLocation().getTop() + result.getIdNumber().getLocation().getHeight() - SpareY;

                        // Widens the box: the origin moves left by a quarter of the width and up
                        // by a fifth of the height, stopping at 0, and the size grows to W + W/2 −
                        // W/6 by H + H/3. Continuing the example, X 100 becomes 0, Y 200 becomes
                        // 132, and the crop is 560 by 453.
                        SpareX = Math.max(0, SpareX - SpareW / 4);
                        SpareY = Math.max(0, SpareY - SpareH / 5);
                        cropWidth = SpareW + SpareW / 2 - SpareW / 6;
                        cropHeight = SpareH + SpareH / 3;

                        Bitmap originPic = BitmapFactory.decodeFile(frontImagePath);
                        // A non-positive size means the number was not found below and to the
                        // right of the name, so the result is treated as a failed front scan.
                        if (SpareW <= 0 || SpareH <= 0) {
                            showFrontFailed();
                            return;
                        }
                        // Clamps the crop to the image edges so createBitmap stays inside the
                        // decoded bitmap.
                        cropWidth = Math.min(cropWidth, originPic.getWidth() - SpareX);
                        cropHeight = Math.min(cropHeight, originPic.getHeight() - SpareY);
                        Bitmap spareBitmap = Bitmap.createBitmap(originPic, SpareX, SpareY, cropWidth, cropHeight);
                        // The crop replaces the raw capture as the stored front path under a fixed
                        // file name, so a later front scan overwrites it.
                        frontImagePath = ImageUtils.saveBitmapToFile(spareBitmap, StorageUtils.imgDir, "frontImage.jpg");

                        if (!justFirst) {
                            showFrontSuccess();
                            // The side switches only here, after a successful front crop.
                            recognizeSide = 1;
                        } else {
                            ToastUtils.showToast(CardVideoActivity.this, "识别成功\n" + name + "\n" + idNumber);
                            AppStateManager.saveIdCardInfo(name, idNumber, frontImagePath, "");
                            // Only the raw capture is deleted; the crop saved above is kept.
                            ImageUtils.deleteSingleFile(imagePath);
                            CardVideoActivity.this.finish();
                        }
                    }
                } else {
                    // The back side counts when the issuing authority and expiry date are both
                    // present and non-empty, while the crop below is positioned from the sign date
                    // location alone.
                    if (result.getIssueAuthority() == null || result.getExpiryDate() == null || CommonUtils.isEmpty(result.getIssueAuthority().getWords()) || CommonUtils.isEmpty(result.getExpiryDate().getWords())) {
                        showBackFailed();
                    } else {
                        //剪切反面
                        int SpareX = result.getSignDate().getLocation().getLeft(); //x
                        int SpareY = result.getSignDate().getLocation().getTop(); //y;
                        int SpareW = result.getSignDate().getLocation().getWidth();
                        int SpareH = result.getSignDate().getLocation().getHeight();

                        // The origin moves left by two sign-date widths and up by fifteen heights,
                        // and the size becomes six widths by 10.5 heights. Example: sign date at
                        // left 300, top 800, width 200, height 30 gives origin 0, 350 and size
                        // 1200 by 315 before clamping.
                        SpareX = Math.max(0, SpareX - SpareW * 2);
                        SpareY = Math.max(0, SpareY - SpareH * 15);
                        Bitmap originPic = BitmapFactory.decodeFile(backImagePath);

                        SpareW *= 6;
                        SpareH = SpareH * 10 + SpareH / 2;
                        // As on the front, a non-positive size counts as a failed scan; otherwise
                        // the size is clamped to the image edges.
                        if (SpareW <= 0 || SpareH <= 0) {
                            showBackFailed();
                            return;
                        }
                        SpareW = Math.min(SpareW, originPic.getWidth() - SpareX);
                        SpareH = Math.min(SpareH, originPic.getHeight() - SpareY);
                        Bitmap spareBitmap = Bitmap.createBitmap(originPic, SpareX, SpareY, SpareW, SpareH);
                        // Saved under a fixed name, then the raw capture is deleted before the
                        // final success step.
                        backImagePath = ImageUtils.saveBitmapToFile(spareBitmap, StorageUtils.imgDir, "backImage.jpg");
                        ImageUtils.deleteSingleFile(imagePath);
                        showSuccess();
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                loadingDialog.dismiss();
                startButton.setEnabled(true);
                // An SDK error shows as a failure of whichever side was being scanned, leaving
                // recognizeSide unchanged so the same side is captured again.
                if (recognizeSide == 0) {
                    showFrontFailed();
                } else {
                    showBackFailed();
                }
            }
        });
    }

    /**
     * Set by the front-side crop.
     */
    int cropWidth = 0;
    int cropHeight = 0;
    /**
     * Cycled by the flash button in onCreate; 0 matches the off icon set at startup.
     */
    private int flashMode = 0;

    /**
     * Decodes a camera JPEG in two passes: the first reads only the dimensions, from which
     * ImageUtils picks a sample size for a 1280 by 1280 target so large captures shrink while
     * decoding. The second pass decodes the pixels, and the bitmap is then rotated 90 degrees.
     */
    public static Bitmap decodeCapture(byte[] data) {
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 1280, 1280);
        options.inJustDecodeBounds = false;
        InputStream stream = new ByteArrayInputStream(data);
        bitmap = new SoftReference<>(BitmapFactory.decodeStream(stream, null, options)).get();
        bitmap = ImageRotator.rotate(bitmap, 90.0F);
        try {
            stream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }
}
