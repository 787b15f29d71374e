/*
 * Shows an account name and its image and lets the user copy the name. setData must run before the
 * view is built, since initView reads name and url. The button, the name text and a long press on
 * the image all call copyGZH, which puts the name on the clipboard and then tries to launch a
 * fixed app package, showing a toast when it cannot.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.gamesdk.net.image.ImageLoader;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;

/**
 * @Description : 公众号Dialog
 */
@SuppressLint("ValidFragment")
public class OfficialAccountDialog extends BaseDialogFragment {

    private Button btn_gzh;
    private ImageView iv_close_dia;
    private ImageView iv_gzh;
    private TextView tv_gzh;
    private String name;
    private String url;

    public void setData(String gzhName, String gzhUrl){
        name = gzhName;
        url = gzhUrl;
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_official_account";
    }

    @Override
    public void initView(View view) {

        btn_gzh = (Button) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_gongzhonghao_btn"));
        // Concatenation turns a null name into the text "null" instead of throwing.
        btn_gzh.setText("" +name);
        btn_gzh.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           copyGZH();
                                       }
                                   });

        iv_gzh = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_gongzhonghao_img"));
        iv_gzh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyGZH();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        tv_gzh = (TextView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_gongzhonghao_name"));
        iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id","pelrovio_iv_close_dia"));
        iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_gzh.setText("" + name);
        tv_gzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyGZH();
            }
        });

        // The loading image shows until the loader puts the image from url into the view.
        iv_gzh.setImageResource(PelrovioUtils.addRInfo("drawable","pelrovio_image_loading"));
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url,iv_gzh,true);

    }

    //复制微信公众号
    private void copyGZH() {
        //得到剪贴版管理器
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        //创建剪贴数据集，包含一个普通文本数据条目（需要复制的数据）静态方法直接调用。
        ClipData textCd = ClipData.newPlainText("name", name);
        //把数据集设置（复制）到剪贴版
        clipboard.setPrimaryClip(textCd);
        // This toast comes before the launch attempt, so it appears even when the launch fails.
        Toast.makeText(getActivity(),"复制成功！",Toast.LENGTH_SHORT).show();

        try {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity; the getComponent call then throws and the catch shows the other
            // toast.
            Intent lan = getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // A new MAIN/LAUNCHER intent that takes only the component of the launch intent;
            // FLAG_ACTIVITY_NEW_TASK starts it as its own task.
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(lan.getComponent());
            getActivity().startActivity(intent);

        }catch (Exception e){
            ToastUtils.toastShow(getActivity(), "未安装微信或安装的版本不支持");
        }
    }


}
