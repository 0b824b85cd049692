package share.wechat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import lib.common.util.MessageToaster;

/**
 * Shares a picture (an invitation code) through the phone's share sheet, where WeChat is one of the
 * choices.
 */
public class WeChatShareUtil {

    public static void shareImage(Context context, Bitmap bitmap) {
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "visitor_code", null);
        if (path == null) {
            MessageToaster.show("分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        Intent chooser = Intent.createChooser(intent, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
