/*
 * Saves a PNG screenshot of an activity into a folder named after the app. The folder is on
 * external storage when it is mounted and in the app cache otherwise. The file is then passed to
 * the media scanner.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.jraska.falcon.Falcon;

import java.io.File;
import java.io.IOException;

public class ScreenshotUtils {
    public static void copytocustompicturelib(Activity context) throws IOException {
        // The file name is the current time in whole seconds, so two shots taken within the same
        // second go to the same file.
        File outputFile = createFile(context, CommonFunctionUtils.getAppName(context), System.currentTimeMillis() / 1000 + ".png");
        Falcon.takeScreenshot(context, outputFile);
        Uri uri = Uri.fromFile(outputFile);
        // The scan broadcast asks the media scanner to add the new file to the media store.
        Intent attachUriIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(attachUriIntent);
    }

    /**
     * 在指定目录下创建文件
     *
     * @param context
     * @param path
     * @param name
     * @throws IOException
     */
    public static File createFile(Context context, String path, String name) throws IOException {
        // Builds root/appName/ and creates any missing parent directories. An existing file with
        // the same name is returned as is, not recreated.
        String sub_dir = getRealPath(context) + "/" + path + "/";
        File dir = new File(sub_dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File outputFile = new File(sub_dir, name);
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        return outputFile;
    }

    /**
     * 获取返回路径
     *
     * @param context
     * @return
     */
    public static String getRealPath(Context context) {
        // When external storage is not mounted, the app's cache directory is used instead.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String recAudioPath = null;
        if (isSDCardExist) {
            recAudioPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("recAudioPath1 = " + recAudioPath);
        } else {
            // SD卡不可获取
            recAudioPath = context.getCacheDir().getPath();
            Log.i("recAudioPath2 = " + recAudioPath);
        }
        return recAudioPath;
    }
}
