/*
 * Works like the batch uploader, except that each image is first compressed into the app's image
 * directory and the compressed copy is uploaded. Files go one at a time under a shared key, and
 * each is retried once on failure. The callback chain advances index and calls uploadImage again
 * until the last file, then reports the key and the number of successes. uploadWithKey lets a
 * caller supply the key, and setRequestParams adds fields to the reused request, so it must run
 * before uploading to take effect.
 */
package com.calnovia.ehome.utils;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.request.UploadRequest;
import com.calnovia.ehome.http.RemoteApi;

import java.io.File;
import java.util.List;

public class ImageUploader {

    private String uploadKey;

    private UploadRequest request = new UploadRequest();

    // 第一次上传失败，重试一次上传
    private boolean retryPending = true;

    private BaseActivity activity;

    private List<String> imagePaths;

    private UploadCallback callback;

    private int index = 0;

    private int successCount = 0;

    public ImageUploader(BaseActivity activity, List<String> imagePaths,
                         UploadCallback callback) {
        super();
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.callback = callback;
    }

    public void uploadWithKey(String type, String uploadKey) {
        // If the supplied key is null or empty, uploadImage replaces it with a random 32-character
        // one.
        this.uploadKey = uploadKey;
        uploadImage(type);
    }

    public void setRequestParams(String realType, String usercode) {
        request.setRealType(realType);
        request.setClientUserVillageId(usercode);
    }

    public void uploadImage(final String type) {
        if (CommonUtils.isEmpty(uploadKey)) {
            uploadKey = CommonUtils.randomString(32);
        }

        request.setFileUuid(uploadKey);
        request.setType(type);
        String imagePath = imagePaths.get(index);

        // The copy keeps only the original file name, so two sources with the same name in
        // different folders map to the same saved path.
        String savePath = StorageUtils.imgDir
                + CommonUtils.getFileNameFromPath(imagePath);

        String imgKey = "";
        try {
            // If compression throws, imgKey stays empty and the upload still goes ahead with a
            // File built from it.
            imgKey = ImageUtils.compressAndSave(imagePath, savePath, 75);
        } catch (Exception e) {
            e.printStackTrace();
            imgKey = "";
        }
        request.setFile(new File(imgKey));

        // Unlike the batch uploader, this count text appears even for a single image.
        activity.showProgress("正在上传图片(" + (index + 1) + "/" + imagePaths.size()
                + ")");

        RemoteApi.uploadFile(request, new HttpCallback<String>() {

            @Override
            public void onError(Throwable e, String msg) {
                // 上传失败，再上传一次
                if (retryPending) {
                    // The flag is cleared before resending, so a second failure takes the else
                    // branch and moves on.
                    retryPending = false;
                    uploadImage(type);
                } else {
                    retryPending = true;
                    if (index < imagePaths.size() - 1) {
                        index++;
                        uploadImage(type);
                    } else {
                        callback.onUploadComplete(uploadKey, successCount);
                        activity.closeProgress();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (total != 0) {
                    if (current > total)
                        return;
                    int progress = (int) (current * 100 / total);
                    activity.showProgress("正在上传图片（" + (index + 1) + "/"
                            + imagePaths.size() + "） " + progress + "%");
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                retryPending = true;
                // Counts only files whose upload succeeded, so the reported total can be less than
                // imagePaths.size().
                successCount++;
                if (index < imagePaths.size() - 1) {
                    index++;
                    uploadImage(type);
                } else {
                    callback.onUploadComplete(uploadKey, successCount);
                    activity.closeProgress();
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    public interface UploadCallback {
        void onUploadComplete(String uploadKey, int successCount);
    }

}
