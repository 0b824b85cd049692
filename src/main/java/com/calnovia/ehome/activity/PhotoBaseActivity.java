/*
 * Base activity that lets a subclass collect up to nine photos from the gallery picker or the
 * camera and shows them in a horizontal strip. Gallery picks and camera captures come back through
 * onActivityResult and update selectedPhotos and the adapter list. The adapter's add button is
 * hidden once nine photos are held. The camera helper is re-attached in onResume and on restore,
 * and its pending photo path is saved in the instance state so a capture can still be read after
 * the activity is recreated. Subclasses must call initViews after setting a layout that contains
 * R.id.recycler_view.
 */
package com.calnovia.ehome.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnovia.ehome.adapter.ImageGridAdapter;
import com.calnovia.ehome.listener.DebouncedClickListener;
import com.calnovia.ehome.utils.FullyLinearLayoutManager;
import com.calnovia.ehome.utils.ToastUtils;
import com.nnccom.opendoor.R;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CameraHelper;
import com.photoselector.util.PhotoResultParser;

import java.util.ArrayList;
import java.util.List;

public class PhotoBaseActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageGridAdapter photoAdapter;
    /**
     * Paths of the chosen photos. The list is created in onCreate and replaced wholesale by a
     * gallery pick. Camera captures and deletes change this list and the adapter list at the same
     * index.
     */
    public List<String> selectedPhotos;

    CameraHelper photoHelper = new CameraHelper();
    /**
     * Holds the camera output path only while instance state is being saved or restored.
     */
    String photoPath;

    private void initRecyclerView() {
        photoAdapter = new ImageGridAdapter(mContext);
        FullyLinearLayoutManager layoutManager=new FullyLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int position) {
                Bundle bundle = new Bundle();
                // The preview receives the whole selection and opens at the tapped position.
                bundle.putSerializable("photos", initSelectedPhotoModels(selectedPhotos));
                bundle.putInt("position", position);
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void delete(int position) {
                // The same index is removed from both lists so they stay aligned. Removing a photo
                // brings the count below the limit, so the add button is shown again.
                selectedPhotos.remove(position);
                photoAdapter.getList().remove(position);
                photoAdapter.setHideAddButton(false);
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddClick() {
                showPickDialog();
            }
        });
        photoAdapter.setList(new ArrayList<String>());
    }

    private void showPickDialog(){
        final Dialog dialog = new Dialog(this, R.style.comm_action_dialog_fullscreen);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_picture_or_camera);

        TextView tvPicture = (TextView) dialog.findViewById(R.id.picture_tv);
        tvPicture.setText("图库");
        tvPicture.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, PhotoSelectorActivity.class);
                // The picker is capped at nine and is given the current selection as
                // picked_images.
                intent.putExtra("key_max", 9);
                intent.putStringArrayListExtra("picked_images", (ArrayList<String>) selectedPhotos);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Request code 10001 is the one handlePickResult matches on.
                startActivityForResult(intent, 10001);
            }
        });

        TextView tvCamera = (TextView) dialog.findViewById(R.id.camera_tv);
        tvCamera.setText("相机");
        tvCamera.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicks(View view) {
                dialog.dismiss();
                // Below Android 6.0 the camera permission is granted at install, so the runtime
                // check is made only from M upward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        photoHelper.openCamera();
                    } else {
                        // Request code 1001 is answered in onRequestPermissionsResult, which opens
                        // the camera once the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                    }
                } else {
                    photoHelper.openCamera();
                }
            }
        });

        dialog.show();
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    /**
     * Treats request code 123 as a finished capture and appends the helper's current path to both
     * lists. Example: with eight photos held, the ninth capture brings the size to 9 and hides the
     * add button.
     */
    protected void onCameraResult(int requestCode) {
        switch (requestCode) {
            case 123:
                String path = photoHelper.getPhotoPath();
                photoAdapter.getList().add(path);
                selectedPhotos.add(path);
                if (selectedPhotos.size() == 9) {
                    photoAdapter.setHideAddButton(true);
                } else {
                    photoAdapter.setHideAddButton(false);
                }
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks or captures change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Both handlers run for every result, and each acts only on its own request code.
        handlePickResult(requestCode, data);
        onCameraResult(requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handlePickResult(int requestCode, Intent data) {
        // A pick replaces the selection with the picker's full result rather than appending to it.
        if (requestCode == 10001 && data != null && data.getExtras() != null) {
            selectedPhotos.clear();
            List<String> photos = PhotoResultParser.parse(data);
            selectedPhotos = photos;
            if (selectedPhotos.size() == 9) {
                photoAdapter.setHideAddButton(true);
            } else {
                photoAdapter.setHideAddButton(false);
            }
            photoAdapter.addImages(photos);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPhotos = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        photoHelper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoHelper.openCamera();
            } else {
                ToastUtils.showToast(mContext, "请在设置中打开应用访问相机的权限");
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so a capture begun before the activity
        // was recreated can still be read in onCameraResult.
        photoPath = savedInstanceState.getString("photo_path");
        photoHelper.attach(this);
        if (!TextUtils.isEmpty(photoPath)) {
            photoHelper.setPhotoPath(photoPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching here keeps the helper tied to the live activity instance.
        photoHelper.attach(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        photoPath = photoHelper.getPhotoPath();
        if (!TextUtils.isEmpty(photoPath)) {
            // Nothing is saved when the helper has no pending path.
            outState.putSerializable("photo_path", photoPath);
        }
    }
}
