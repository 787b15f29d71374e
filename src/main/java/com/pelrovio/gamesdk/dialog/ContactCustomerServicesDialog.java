/*
 * Shows the customer-service contact options and enables only those the server provides. initView
 * binds seven clickable entries, starts a frame animation on a loading area and immediately
 * requests the contact data. On failure the loading area stays visible with the error text; on
 * success it is hidden, and initGetGameCss stores the response and shows or hides each entry from
 * its value. onClick then reads the stored response to dial a number, open QQ links, open an
 * online-chat page, show the assistant dialog or open the official-account dialog, logging a step
 * event for most of them.
 */
package com.pelrovio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.activity.PelrovioCommonWebActivity;
import com.pelrovio.gamesdk.assistant.AssistantUtil;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.GetGameCssBean;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.report_tw.TWaction;
import com.pelrovio.report_tw.TwReportUtil;

/**
 * <p>Title: ContactCustomerServicesDialog.java</p>
 * <p>Package com.pelrovio.gamesdk.dialog </p>
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    private View tv_call_phone;

    private View tv_xzs;

    private View tv_add_qq;

    private View tv_add_qq_group;

    private View tvcontact_online;

    private View tv_gzh;

    /**
     * Stays null until the "kf" request succeeds; every click branch except the close icon reads
     * it.
     */
    private GetGameCssBean getGameCssBean;

    private ImageView iv_close_dia;

    private LinearLayout ll_contact_customer;

    private ImageView iv_contact_customer;

    private TextView tv_contact_customer;

    /**
     * Frame animation on the loading area; it is started in initView and stopped in whichever
     * request callback arrives.
     */
    private AnimationDrawable mFrameAnim;

    @Override
    public String getLayoutId() {

        return "pelrovio_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {

        iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);
        tv_call_phone = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_call_phone"));
        tv_call_phone.setOnClickListener(this);
        tv_xzs = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_xzs"));
        tv_xzs.setOnClickListener(this);
        tv_add_qq = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_add_qq"));
        tv_add_qq.setOnClickListener(this);
        tvcontact_online = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tvcontact_online"));
        tvcontact_online.setOnClickListener(this);
        tv_add_qq_group = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_add_qq_group"));
        tv_add_qq_group.setOnClickListener(this);
        tv_gzh = view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_gzh"));
        tv_gzh.setOnClickListener(this);

        ll_contact_customer = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_contact_customer"));
        // The loading area is forced visible each time the view is built, so it shows until the
        // request below resolves.
        ll_contact_customer.setVisibility(View.VISIBLE);
        iv_contact_customer = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_contact_customer"));
        tv_contact_customer = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_contact_customer"));
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(PelrovioUtils.addRInfo("drawable", "pelrovio_pay_wait_anim"));
        iv_contact_customer.setImageDrawable(mFrameAnim);
        mFrameAnim.start();

        initData();

        TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_CLIENT_PAGE);

    }

    private void initData() {

        // Request "kf" has no extra parameters; its callbacks touch views bound in initView, so
        // initData must run after that binding.
        PelrovioHttpUtils.getInstance().postBASE_URL().addDo("kf").build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {

            @Override
            protected void onError(int ret, String msg) {

                // The error message is shown both as a toast and in place of the loading text; the
                // entries keep whatever visibility the layout gives them.
                ToastUtils.toastShow(getActivity(), msg);
                mFrameAnim.stop();
                tv_contact_customer.setText(msg);
                ll_contact_customer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onNext(GetGameCssBean t) {

                mFrameAnim.stop();
                ll_contact_customer.setVisibility(View.GONE);
                initGetGameCss(t);

            }
        });

    }

    private void initGetGameCss(GetGameCssBean t) {

        getGameCssBean = t;
        // Each entry follows the same rule: an empty value or the literal "0" hides it, and
        // anything else shows it. For example, a pyq_url of "0" hides the QQ-group entry, and an
        // empty kft hides the phone entry.
        if (TextUtils.isEmpty(t.getData().getPyq_url()) || t.getData().getPyq_url().equals("0")) {

            tv_add_qq_group.setVisibility(View.GONE);
        } else {

            tv_add_qq_group.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getKfq_url()) || t.getData().getKfq_url().equals("0")) {

            tv_add_qq.setVisibility(View.GONE);
        } else {

            tv_add_qq.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getKft()) || t.getData().getKft().equals("0")) {

            tv_call_phone.setVisibility(View.GONE);
        } else {

            tv_call_phone.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getContactURL()) || t.getData().getContactURL().equals("0")) {

            tvcontact_online.setVisibility(View.GONE);
        } else {

            tvcontact_online.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(t.getData().getXzs()) || t.getData().getXzs().equals("0")) {

            tv_xzs.setVisibility(View.GONE);
        } else {

            tv_xzs.setVisibility(View.VISIBLE);
        }

        // The official-account entry needs both a name and a URL, because its dialog takes both;
        // if either is empty or "0", the entry is hidden.
        if (TextUtils.isEmpty(t.getData().getGzh_name()) || t.getData().getGzh_name().equals("0")) {

            tv_gzh.setVisibility(View.GONE);
        } else {

            if (TextUtils.isEmpty(t.getData().getGzh_url()) || t.getData().getGzh_url().equals("0")) {

                tv_gzh.setVisibility(View.GONE);
            } else {

                tv_gzh.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Branches compare view identity against the stored fields, so each click triggers at most
        // one action.
        if (v == tv_call_phone) {

            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CLIENT_HOT_PHONE);
            try {

                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. Any exception from building or starting the intent is caught and reported
                // with a toast.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getData().getKft()));

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();
                Log.e("pelrovio", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == tv_add_qq) {

            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CLIENT_QQ_PAGE);
            // If starting the kfq_url link throws, the fallback copies a different field,
            // getKfq(), to the clipboard as plain text and tells the user it was copied.
            String qqUrl = getGameCssBean.getData().getKfq_url();
            Log.i("pelrovio", "qqurl" + qqUrl);
            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();

                // 先获取到粘贴板管理器，
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // 参数1：表示ClipData的Label,参数2：表示要粘贴的内容（QQ号）
                ClipData textCd = ClipData.newPlainText("kkk", "" + getGameCssBean.getData().getKfq());
                // 添加clip到粘贴板
                clipboard.setPrimaryClip(textCd);
                Toast.makeText(getActivity(), "QQ复制成功！", Toast.LENGTH_SHORT).show();
            }
        } else if (v == tvcontact_online) {

            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CLIENT_ONLINE_KF);
            // Opens the contact URL inside PelrovioCommonWebActivity, passed under the "url"
            // extra.
            mContext.startActivity(new Intent(mContext, PelrovioCommonWebActivity.class).putExtra("url", getGameCssBean.getData().getContactURL()));
        } else if (v == iv_close_dia) {
            // 关闭联系客服
            dismiss();
        }

        else if (v == tv_xzs) {

            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.OPEN_CLIENT_ONLINE_KF);

            // The sign is the MD5 of the app key followed by the time in seconds; at time 1000,
            // for example, the hashed input is appKey + "1000". roleName, roleId and serverId are
            // sent empty. The query also carries the session user name, uid, app id and session
            // id, and AssistantUtil shows the finished URL in its dialog.
            long time = System.currentTimeMillis() / 1000;
            String sign = MD5.getMD5String(PelrovioPlatformCenter.getInstance().getAppKey() + time);
            String url = getGameCssBean.getData().getXzs() + "?" + "uname=" + PelrovioBaseInfo.gSessionObj.getUname() + "&uid=" + PelrovioBaseInfo.gSessionObj.getUid() + "&roleName="
                    + "&roleId=" + "&appid=" + PelrovioPlatformCenter.getInstance().getAppId() + "&serverId=" + "&sign=" + sign + "&time=" + time + "&phpsessid=" + PelrovioBaseInfo.gSessionObj.getSessionid();
            Log.i("小助手：" + getGameCssBean.getData().getXzs());
            AssistantUtil.getDefault().showXzsDialog(url);
        } else if (v == tv_gzh) {

            // A new OfficialAccountDialog is created on each click and given the name and URL
            // already checked in initGetGameCss, then shown through the activity's framework
            // FragmentManager.
            OfficialAccountDialog dialog = new OfficialAccountDialog();

            dialog.setData(getGameCssBean.getData().getGzh_name(), getGameCssBean.getData().getGzh_url());
            dialog.show(getActivity().getFragmentManager(), "OfficialAccountDialog");
        } else if (v == tv_add_qq_group) {

            TwReportUtil.getInstantce().ods_sdk_step_log(TWaction.CLICK_CLIENT_QQ_GROURD);
            // Handles the link the same way as the QQ entry but has no clipboard fallback; a
            // failure only shows a toast.
            String qqUrl = getGameCssBean.getData().getPyq_url();
            Log.i("pelrovio", "qqurl" + qqUrl);
            try {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        }

    }

    /**
     * Starts an intent carrying the QQ-group URL as data with no action set; any exception from
     * startActivity shows the same toast as the QQ-group branch.
     */
    private void initQqGroup() {

        Intent intent = new Intent();
        intent.setData(Uri.parse(getGameCssBean.getData().getPyq_url()));
        try {

            startActivity(intent);
        } catch (Exception e) {

            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }

    }

}
