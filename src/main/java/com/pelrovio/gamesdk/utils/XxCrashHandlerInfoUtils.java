/*
 * Reads and deletes a crash log stored at packageName/crash_log.ini under external storage. The
 * reader returns the whole file with a newline after each line, or null. Both methods do nothing
 * when external storage is not mounted.
 */
package com.pelrovio.gamesdk.utils;

import android.content.Context;
import android.os.Environment;

import com.pelrovio.gamesdk.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class XxCrashHandlerInfoUtils {

    public static final String XxCrashHandlerInfoName = "/crash_log.ini";

    /**
     * 获取崩溃信息
     * @param context
     * @return
     */
    public static String getCrashHandlerInfo(Context context) {
        String str = null;
        // Without mounted external storage the method returns null.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExist) {
            String sub_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
            File dir = new File(sub_dir);
            File file = new File(sub_dir + XxCrashHandlerInfoName);
            // A missing directory is created and null is returned, since a newly created directory
            // holds no log.
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                // A missing log file also gives null.
                if (file != null && file.exists()) {
                    try {
                        BufferedReader br=new BufferedReader(new FileReader(file));
                        String readline="";
                        StringBuffer sb=new StringBuffer();
                        while((readline=br.readLine())!=null){
                            // Every line is followed by a newline, so a two-line log comes back as
                            // two lines, each ending in a newline.
                            sb.append(readline+"\n");
                        }
                        String content = sb.toString();
                        br.close();
                        return content;
                    } catch (Exception e) {
                        Log.e("pelrovio", e.getMessage());
                        Log.e("pelrovio", "crash_log.ini is exception");
                    }
                }
            }
        }
        return str;
    }

    /**
     * 删除崩溃信息
     * @param context
     */
    public static void delCrashHandlerInfo(Context context) {
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExist) {
            String sub_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
            File dir = new File(sub_dir);
            File file = new File(sub_dir + XxCrashHandlerInfoName);
            // Deletes the file only when both the directory and the file exist; the directory
            // itself is kept.
            if (dir.exists() && file.exists()) {
                file.delete();
            }
        }
    }
}
