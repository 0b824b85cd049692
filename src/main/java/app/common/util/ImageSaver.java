package app.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.common.util.MessageToaster;

/**
 * Saves a downloaded picture into the phone's pictures, where the gallery finds it.
 */
public class ImageSaver {

    public static File saveToGallery(Context context, File image, String fileType) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, "ehome_" + System.currentTimeMillis() + fileType);
        try {
            dir.mkdirs();
            InputStream in = new FileInputStream(image);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            MessageToaster.show("保存失败");
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        MessageToaster.show("图片已保存到相册");
        return target;
    }
}
