/*
 * Writes the app's launcher icon as a PNG into the cache directory and returns the file's absolute
 * path.
 */
package com.norrenia.core.common_components.uploadfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrenia.core.R;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * 把应用图标存成本地图片（分享时的默认缩略图），返回文件路径；失败返回null
     */
    public static String saveDrawableToLocal(Context context) {
        // The file name is the same on every call, so each call overwrites the previous copy.
        File file = new File(context.getCacheDir(), "share_icon.png");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
