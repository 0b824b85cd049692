/*
 * Uploads a list of image files one after another under a single random 32-character key, retrying
 * each failed file once before moving on. Each call to uploadImages sends the file at index. The
 * HTTP callback then retries it, or advances index and calls uploadImages again, or, after the
 * last file, reports the key and success count and closes the progress dialog. index, retryPending
 * and successCount are shared across these chained calls and are not reset when the batch ends.
 */
package com.calnovia.ehome.utils;

import com.calnovia.ehome.activity.BaseActivity;
import com.calnovia.ehome.base.BaseResponse;
import com.calnovia.ehome.callback.HttpCallback;
import com.calnovia.ehome.entity.request.UploadRequest;
import com.calnovia.ehome.http.RemoteApi;

import java.io.File;
import java.util.List;

public class ImageBatchUploader {

    /**
     * Generated on the first call and reused for every later file, so all images in the batch
     * share it.
     */
    private String uploadKey;

    private com.calnovia.ehome.entity.request.UploadRequest request = new UploadRequest();

    // 第一次上传失败，重试一次上传
    private boolean retryPending = true;

    private BaseActivity activity;

    private List<String> imagePaths;

    private BatchUploadCallback callback;

    /**
     * Position in imagePaths of the file being sent; imagePaths must be non-empty or get(index)
     * throws.
     */
    private int index = 0;

    private int successCount = 0;

    public ImageBatchUploader(BaseActivity activity, List<String> imagePaths,
                              BatchUploadCallback callback) {
        super();
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.callback = callback;
    }

    public void uploadImages(String type, String clientUserVillageId) {
        if (CommonUtils.isEmpty(uploadKey)) {
            uploadKey = CommonUtils.randomString(32);
        }
        request.setClientUserVillageId(clientUserVillageId);
        request.setFileUuid(uploadKey);
        request.setType(type);
        String imagePath = imagePaths.get(index);
        request.setFile(new File(imagePath));
        // The count text is shown up front only for batches of two or more; onLoading shows
        // progress either way.
        if (imagePaths.size() > 1) {
            activity.showProgress("正在上传图片(" + (index + 1) + "/"
                    + imagePaths.size() + ")");
        }

        RemoteApi.uploadFile(request, new HttpCallback<String>() {

            @Override
            public void onError(Throwable e, String msg) {

                // 上传失败，再上传一次
                if (retryPending) {
                    // Clearing the flag before resending means a second failure of the same file
                    // takes the else branch and skips to the next one.
                    retryPending = false;
                    uploadImages(type, clientUserVillageId);
                } else {
                    retryPending = true;
                    if (index < imagePaths.size() - 1) {
                        index++;
                        uploadImages(type, clientUserVillageId);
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
                    // 512 of 2048 bytes gives 25; multiplying before dividing keeps whole percents
                    // under long arithmetic.
                    int progress = (int) (current * 100 / total);
                    activity.showProgress("正在上传图片（" + (index + 1) + "/"
                            + imagePaths.size() + "） " + progress + "%");
                }
            }

            @Override
            public void onSuccess(BaseResponse<String> result) {
                successCount++;
                retryPending = true;
                if (index < imagePaths.size() - 1) {
                    index++;
                    uploadImages(type, clientUserVillageId);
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

    public interface BatchUploadCallback {
        void onUploadComplete(String uploadKey, int successCount);
    }

}
