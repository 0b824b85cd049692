/*
 * Shows a live camera preview on this surface and takes still pictures for the caller. A camera is
 * held only while the surface exists: surfaceCreated marks the surface ready and opens the camera,
 * while surfaceDestroyed and onPause release it. onResume reopens the camera only if the surface
 * is still there. The facing must be chosen before the camera opens, because open is the only
 * place it is read. setFlashMode and takePicture do nothing without an open camera, and a taken
 * picture's bytes go to the registered TakePicCallback once the preview restarts.
 */
package com.calnovia.ehome.ocr;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera's picture on the screen, for photographing an identity card: which camera (0 front,
 * 1 back), the flash (0 off, 1 on, 3 auto) and taking the picture.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null whenever no camera is held, so every method that touches the hardware checks it first.
     */
    private Camera camera;
    /**
     * Read only by open, so a change takes effect at the next open, not on a camera already
     * running.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private TakePicCallback callback;
    /**
     * Lets onResume skip opening when the surface is gone, since the preview would have nowhere to
     * show.
     */
    private boolean surfaceReady;

    public interface TakePicCallback {
        void onPictureTaken(byte[] data);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraFrontBack(int side) {
        // Any value but 0 selects the back camera, so 1, 2 or -1 all mean back.
        facing = side == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public void setOnTakePicCallBack(TakePicCallback callback) {
        this.callback = callback;
    }

    public void setFlashMode(int mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // 1 gives on, 3 gives auto, and every other value, such as 0 or 2, gives off.
        String flashMode = mode == 1 ? Camera.Parameters.FLASH_MODE_ON
                : mode == 3 ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF;
        List<String> supported = parameters.getSupportedFlashModes();
        // A mode the camera doesn't list, or a camera with no flash at all (null list), leaves the
        // parameters untouched.
        if (supported == null || !supported.contains(flashMode)) {
            return;
        }
        parameters.setFlashMode(flashMode);
        camera.setParameters(parameters);
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Taking a picture stops the preview, so it is restarted before the bytes are
                // handed on.
                cam.startPreview();
                if (callback != null) {
                    callback.onPictureTaken(data);
                }
            }
        });
    }

    public void onResume() {
        // If the surface was destroyed during the pause, surfaceCreated opens the camera instead
        // when it returns.
        if (surfaceReady) {
            open();
        }
    }

    public void onPause() {
        release();
    }

    public void release() {
        if (camera != null) {
            // Stops the preview before releasing the camera. Setting camera to null afterwards
            // lets later calls see that there is no camera, and lets open run again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void open() {
        // Already open: returns rather than opening the same camera a second time.
        if (camera != null) {
            return;
        }
        try {
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Takes the first camera whose facing matches. Later matches are never used.
                if (info.facing == facing) {
                    camera = Camera.open(i);
                    break;
                }
            }
            // No camera faces the wanted way, so the default camera is used.
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera != null) {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            // If opening or attaching the preview fails, the camera is released, and camera ends
            // up null as if nothing had opened.
            release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before opening, so that a later onResume after a pause knows it may reopen.
        surfaceReady = true;
        open();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that an onResume arriving before the next surfaceCreated does not open
        // a camera.
        surfaceReady = false;
        release();
    }
}
