/*
 * Picks an on-disk cache directory at construction, offers static helpers that save and load
 * bitmaps under a rewritten file name, and downloads bitmaps with a bundled fallback. saveBitmap
 * and loadBitmap apply the same rewrite, so a name saved once is found again; downloadBitmap turns
 * underscores back into slashes to rebuild the remote path.
 */
package com.sylemex.bianlitong.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sylemex.bianlitong.R;
import com.sylemex.bianlitong.app.AppConfig;
import com.sylemex.bianlitong.util2.Logger;
import com.sylemex.bianlitong.util.BitmapUtil;

import java.io.File;
import java.io.IOException;

public class ImageCache {
    Context context;

    /**
     * Uses the configured external directory only while external storage is mounted, otherwise the
     * app's internal cache directory, and creates it if absent.
     */
    public ImageCache(Context context) {
        this.context = context;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(AppConfig.getImageCacheDir());
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    private File cacheDir;

    public static void saveBitmap(Bitmap bitmap, String dir, String name)
            throws IOException {
        // Example: "a/b.jpg" becomes "a_b.bitmap"; dir is joined with no separator, so it must end
        // with one.
        name = name.replace("/", "_").replace("jpg", "bitmap");
        Logger.log("保存文件", "path:" + dir);
        BitmapUtil.saveAsPng(bitmap, dir + name);
    }

    public static Bitmap loadBitmap(String dir, String name) {
        if (name == null) {
            return null;
        } else {
            name = name.replace("/", "_").replace("jpg", "bitmap");
            return BitmapUtil.decodeFile(dir + name);
        }
    }

    public Bitmap downloadBitmap(String remoteUrl, String name) {
        name = name.replace("_", "/");
        Logger.log("下载文件", "name:" + name);
        Bitmap myBitmap = null;
        try {
            myBitmap = BitmapUtil.downloadBitmap(remoteUrl + name);
        } catch (Exception e) {
            // Any exception from the download is logged and replaced by the bundled default
            // picture.
            myBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.default_picture_null);
            Logger.logThrowable(e);
        }
        return myBitmap;
    }

}
