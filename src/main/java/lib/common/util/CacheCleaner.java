/*
 * Sums and deletes files under the app's internal cache folder and one more folder: getCacheSize
 * adds a folder passed in, clearCache empties the folder named by StorageUtils.cacheDir.
 */
package lib.common.util;

import android.content.Context;

import com.calnovia.ehome.utils.CommonUtils;
import com.calnovia.ehome.utils.StorageUtils;

import java.io.File;

/**
 * The size of the app's cached files, and clearing them.
 */
public class CacheCleaner {
    private static final CacheCleaner INSTANCE = new CacheCleaner();

    public static CacheCleaner getInstance() {
        return INSTANCE;
    }

    /** The size of the cache and of the folder dir, as text such as "1.2MB". */
    public String getCacheSize(Context context, String dir) {
        // A null dir adds nothing; a path that does not exist also counts 0 through sizeOf.
        long size = sizeOf(context.getCacheDir()) + (dir == null ? 0 : sizeOf(new File(dir)));
        return CommonUtils.formatFileSize(size);
    }

    public void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (StorageUtils.cacheDir != null) {
            deleteContents(new File(StorageUtils.cacheDir));
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Only the folder's contents are removed, the folder itself stays; a missing or unreadable
        // folder is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            StorageUtils.deleteRecursively(child);
        }
    }
}
