/*
 * Shares plain text or an image through the system chooser. Only activities whose package name
 * contains a fixed prefix are kept, minus those whose label contains a fixed text. Both methods
 * query every ACTION_SEND handler and build one explicit intent per kept handler. The last of
 * those intents becomes the chooser's main intent and the rest are passed as extra initial
 * intents. Constructing an instance replaces the StrictMode VM policy on newer API levels.
 */
package com.pelrovio.gamesdk.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.widget.Toast;

import com.pelrovio.gamesdk.log.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    private static ShareUtils instance = null;

    public static ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    public ShareUtils() {
        if (android.os.Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * 获取QQ 好友， QQ 空间
     *
     * @param activity
     * @param shareMsg
     */
    public void shareTextBySystem(Activity activity, String shareMsg) {
        // This intent only serves to query handlers; the chooser receives the per-package targets
        // built below.
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        intent.setType("text/plain");

        intent.setAction(Intent.ACTION_SEND);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 授予读取URI权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = activity.getPackageManager();
        // Flag 0 returns every matching activity, not only the default handlers.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        // Having no handler at all and having none left after filtering both end in the same
        // toast.
        if (resInfo.isEmpty()) {
            Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
        } else {
            List<Intent> targetIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;

                if (activityInfo.packageName.contains("com.tencent")) { // 只支持腾讯系分享
                    // 去除 “QQ收藏” 分享选项
                    if (resolveInfo.loadLabel(pm).toString().contains("QQ收藏")) {
                        continue;
                    }
                } else {
                    continue;
                }

                // Each target names the handler's exact component, so choosing it opens that
                // single activity.
                Intent target = new Intent();
                target.setAction(Intent.ACTION_SEND);
                target.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));

                target.putExtra(Intent.EXTRA_TEXT, shareMsg);

                target.setType("text/plain");
                target.setPackage(activityInfo.packageName);
                targetIntents.add(target);
            }

            if (targetIntents.size() <= 0) {
                Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
            } else {

                // The last target becomes the main intent and is removed from the list so it is
                // not shown twice. With three kept targets, for example, the third is the main
                // intent and the first two go to EXTRA_INITIAL_INTENTS.
                Intent chooser = Intent.createChooser(targetIntents.remove(targetIntents.size() - 1), "选择分享");
                if (chooser == null) {
                    return;
                }

                // With a single kept target this array is empty, and the chooser lists only the
                // main intent.
                Intent[] labeledIntents = targetIntents.toArray(new Intent[targetIntents.size()]);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents);

                activity.startActivity(chooser);
            }
        }
    }


    /**
     * 通过系统分享图片，只保留腾讯系应用
     *
     * @param activity
     * @param filePath
     */
    public void sharePictureBySystem(Activity activity, String filePath) {

        // The image is passed as a file URI, which on newer API levels depends on the VM policy
        // set in the constructor.
        Uri uri = Uri.fromFile(new File(filePath));

        // 分享意图
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);

        if (resInfo.isEmpty()) {
            Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
        } else {
            List<Intent> targetIntents = new ArrayList<Intent>();

            for (ResolveInfo resolveInfo : resInfo) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;

                if (activityInfo.packageName.contains("com.tencent")) { // 只支持腾讯系分享
                    // 去除 “QQ收藏” 分享选项
                    if (resolveInfo.loadLabel(pm).toString().contains("QQ收藏")) {
                        continue;
                    }
                } else {
                    continue;
                }

                Intent target = new Intent();
                target.setAction(Intent.ACTION_SEND);
                target.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                // Each target repeats the stream extra and the type, because the chooser launches
                // the target intents and not the query intent.
                target.putExtra(Intent.EXTRA_STREAM, uri);

                target.setType("image/*");
                target.setPackage(activityInfo.packageName); // 指定分享目标应用的PackageName

                targetIntents.add(target);

            }
            Log.i("targetIntents:" + targetIntents.size());
            if (targetIntents.size() <= 0) {
                Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
            } else {

                // Same split as in shareTextBySystem: the last target is the main intent and the
                // rest become initial intents.
                Intent chooser = Intent.createChooser(targetIntents.remove(targetIntents.size() - 1), "选择分享");   // 通过chooser参数传入数据
                if (chooser == null) {
                    return;
                }

                Intent[] labeledIntents = targetIntents.toArray(new Intent[targetIntents.size()]);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents);

                activity.startActivity(chooser);
            }
        }
    }
}
