/*
 * Shows a payment-method picker for the order held by PelroVioConnectSDK, fills in the order
 * summary and loads a scrolling notice. Clicking a method sends a report and then picks a route.
 * The scan-code decorator is used when the matching app package is missing, a web decorator when
 * the app channel is not "1", and otherwise a server switch query decides. Every route reports
 * back through the XXPayCallback built by makePayPlun. That callback shows a QR code and polls the
 * order every 3 seconds, launches the returned intent, or ends with result code 10, 11 or 33 to
 * XXSDK. Results also arrive through EventBus and onActivityResult, and onDestroyView stops the
 * polling timer and unregisters.
 */
package com.pelrovio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.game.sdk.PelrovioPayParams;
import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.http.CallBackAdapter;
import com.pelrovio.gamesdk.net.http.Callback;
import com.pelrovio.gamesdk.net.http.PelrovioHttpUtils;
import com.pelrovio.gamesdk.net.model.CommenHttpResult;
import com.pelrovio.gamesdk.net.model.NoticeBean;
import com.pelrovio.gamesdk.net.model.PayType;
import com.pelrovio.gamesdk.net.service.BaseService;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.pay.AliWebPayDecorator;
import com.pelrovio.gamesdk.pay.PayPlun;
import com.pelrovio.gamesdk.pay.ScanCodePayDecorator;
import com.pelrovio.gamesdk.pay.WxWebPayDecorator;
import com.pelrovio.gamesdk.pay.XXPayCallback;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.Constants;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.QrUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;
import com.pelrovio.report_tw.TwReportUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields below are bound in initView, and the click handlers and pay callbacks read them
 * without null checks, so initView must finish before any click or payment result is handled.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout xinxin_ll_wxpay;
    private LinearLayout xinxin_ll_zfbpay;
    private LinearLayout xinxin_ll_yhkpay;
    private TextView xinxin_tv_service_name;
    private TextView xinxin_tv_game_name;
    private TextView xinxin_tv_price;
    private TextView xinxin_tv_game_hint;
    private LinearLayout xinxin_ll_notify;
    private TextView xinxin_tv_notify_paomadeng;
    private ImageView xinxin_iv_pay_notify;
    private ImageView xinxin_iv_close_dia;

    /**
     * Order being paid, read from PelroVioConnectSDK in initData. The zfb branch for a channel
     * other than "1" writes a do value into it before paying.
     */
    private PelrovioPayParams mPayParams;
    /**
     * Polling timer created by qrPay and cancelled only in onDestroyView.
     */
    private Timer timer;
    private LinearLayout pelrovio_pay_type_layout;
    private LinearLayout pelrovio_qr_pay_layout;
    private TextView pelrovio_tv_qr_hint;
    private ImageView pelrovio_qr_img;
    private AnimationDrawable mFrameAnim;
    /**
     * Set on each method click to "wx", "zfb" or "yhk", and empty until the first click. qrPay
     * reads it to choose the hint text.
     */
    private String payChannel = "";

    public PayDialog() {
    }

    @Override
    public String getLayoutId() {
        return "pelrovio_dialog_pay";
    }

    @SuppressLint("NewApi")
    @Override
    public void initView(View view) {

        Constants.ISPAYCALLBACK = false;

        // An app id of 0 closes the dialog at once and skips the rest of setup, including EventBus
        // registration and all view binding.
        if (PelrovioPlatformCenter.getInstance().getAppId() == 0) {
            dismissAllowingStateLoss();
            return;
        }

        // 注册eventbus
        EventBus.getDefault().register(this);
        // Touching outside the dialog and pressing back are both disabled, so the close icon,
        // which goes through savePlayer, is the user's way out.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must run before the order summary is filled in below, because those lines read
        // mPayParams.
        initData();

        xinxin_ll_notify = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_notify"));
        // Hidden until setNotifyPaomadeng gets at least one notice. INVISIBLE keeps the row's
        // space in the layout, so the dialog does not change height when it appears.
        xinxin_ll_notify.setVisibility(View.INVISIBLE);
        // 公告跑马灯
        xinxin_tv_notify_paomadeng = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_notify"));

        xinxin_iv_pay_notify = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_pay_notify"));
        // The frame animation is loaded here but is attached and started only when a notice
        // arrives.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(PelrovioUtils.addRInfo("drawable", "pelrovio_pay_notify_anim"));
        // 关闭窗口
        xinxin_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_service_name = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_game_name"));
        xinxin_tv_price = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_price"));
        xinxin_tv_game_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_game_hint"));
        // 三个支付方式
        xinxin_ll_wxpay = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);
        xinxin_ll_zfbpay = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        xinxin_ll_yhkpay = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_yhkpay"));
        xinxin_ll_yhkpay.setOnClickListener(this);
        // 订单信息
        xinxin_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】- ");
        xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
        xinxin_tv_game_hint.setVisibility(View.GONE);
        xinxin_tv_game_name.setText(mPayParams.getRoleName());

        // The yhk row stays visible only when the app channel is exactly "1". After this check,
        // the dialog opening is reported with pay_way 0 and type 12.
        if (!PelrovioPlatformCenter.getInstance().getAppChannel().equals("1"))
            xinxin_ll_yhkpay.setVisibility(View.GONE);

        // 【订单信息】
        TwReportUtil.getInstantce().ods_pay_order_log(0, 12,
                mPayParams);

        // 扫码支付视图
        pelrovio_pay_type_layout = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_pay_type_layout"));
        pelrovio_qr_pay_layout = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_qr_pay_layout"));
        // The QR layout is null-checked here and in qrPay, so a layout without it still works as a
        // plain picker.
        if (pelrovio_qr_pay_layout != null)
            pelrovio_qr_pay_layout.setVisibility(View.GONE);
        pelrovio_tv_qr_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_qr_hint"));
        pelrovio_qr_img = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_qr_img"));
        // Called last, after every view the response callback touches has been bound.
        setNotifyPaomadeng();
    }

    private void initData() {
        mPayParams = PelroVioConnectSDK.getInstance().getPayParams();
    }

    // 获取跑马灯
    private void setNotifyPaomadeng() {
        // Posts do "pmd" with the user id and token. A failure only shows a toast, and a success
        // shows the title of the first notice.
        PelrovioHttpUtils.getInstance().postBASE_URL().addDo("pmd").addParams("uname", "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {

                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    @SuppressLint("NewApi")
                    protected void onNext(NoticeBean t) {
                        // An empty notice list keeps the row hidden and leaves the animation
                        // stopped.
                        if (t.getData().size() > 0) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();
                            xinxin_ll_notify.setVisibility(View.VISIBLE);
                            xinxin_tv_notify_paomadeng.setText(t.getData().get(0).getTitle());
                            xinxin_tv_notify_paomadeng.setFocusable(true);
                            xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        } else {
                            xinxin_ll_notify.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The same flag is also cleared in onDestroyView.
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Every click sets the showing flag, including a click on the close icon.
        Constants.XXPAYDIALOGSHOWING = true;
        // 关闭支付对话框
        if (v == xinxin_iv_close_dia) {
	        // Closing does not dismiss here. The SavePlayDialog callback does that and reports the
	        // cancel.
	        savePlayer();
        }
        // 微信支付
        if (v == xinxin_ll_wxpay) {
	        payChannel = "wx";
	        // Each method sends its own pay_way code with report type 13: wx sends 9, zfb sends 1
	        // and yhk sends 10.
	        tanwanReport(9);
            weChatPay();
        }
        // 支付宝
        if (v == xinxin_ll_zfbpay) {
	        payChannel = "zfb";
	        tanwanReport(1);
            alipay();
        }
        // 银联
        if (v == xinxin_ll_yhkpay) {
	        payChannel = "yhk";
	        tanwanReport(10);
        }
    }

    /**
     * Records an order log entry for the chosen method with the fixed type 13.
     */
    private void tanwanReport(int pay_way) {
        TwReportUtil.getInstantce().ods_pay_order_log(pay_way, 13, mPayParams);
    }

    private void savePlayer() {
        // On its dismiss callback, closes this dialog and sends result 33 "pay cancel", the same
        // outcome as paySDKCanecl.
        SavePlayDialog savePlayDialog = new SavePlayDialog(new SavePlayDialog.SavePlayCallBack() {

            @Override
            public void dismiss() {
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }
        });
        savePlayDialog.show(getFragmentManager(), PayDialog.class.getSimpleName());
    }

    /**
     * 微信支付
     */
    private void weChatPay() {
        // Without the com.tencent.mm package, pays through the scan-code decorator with "qr_htm".
        // Its callback can bring back an intent whose bg is "qr", which shows the QR view in this
        // dialog.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            XXPayCallback callback = makePayPlun();
            ScanCodePayDecorator wxWeb = new ScanCodePayDecorator(callback);
            wxWeb.pay(getActivity(), mPayParams, "qr_htm");
            return;
        }

        // A channel other than "1" goes straight to the web decorator. Only channel "1" asks the
        // server which route to use.
        if (!PelrovioPlatformCenter.getInstance().getAppChannel().equals("1")) {
            XXPayCallback callback = makePayPlun();
            PayPlun wxWeb = new WxWebPayDecorator(callback);
            wxWeb.pay(getActivity(), mPayParams);
            return;
        }
        // Sends the wx_switch query with a progress dialog. Only pay_do "wx_wap" starts a payment,
        // the two sdk values show a notice toast, and any other value does nothing.
        PelrovioHttpUtils.getInstance().post().url(BaseService.GET_PAY_TYPE).addDo("wx_switch").isShowprogressDia(true, getActivity())
                .addParams("json", 1 + "").build().execute(new CallBackAdapter<PayType>(PayType.class) {

            @Override
            protected void onNext(PayType t) {
                Log.i("pelrovio", "微信支付方式：" + t.getPay_do());
                XXPayCallback callback = makePayPlun();
                if (t.getPay_do().equals("wx_sdk_ipaynow")) {
                    ToastUtils.toastShow(getActivity(), "暂未开通ipaynow支付方式");
                } else if (t.getPay_do().equals("wx_sdk_wft")) {
                    ToastUtils.toastShow(getActivity(), "暂未开通微付通支付");
                } else if (t.getPay_do().equals("wx_wap")) {
                    PayPlun wxWeb = new WxWebPayDecorator(callback);
                    wxWeb.pay(getActivity(), mPayParams);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                // A failed switch query is handled like a failed payment, which shows a toast,
                // sends result 11 and closes the dialog.
                payFailDeal(msg);
            }
        });
    }

    /**
     * Builds a new callback for each payment attempt. Its success, failure and cancel paths all
     * end by closing this dialog through paySuccessDeal, payFailDeal or dismissAllowingStateLoss.
     */
    private XXPayCallback makePayPlun() {
        return new XXPayCallback() {

            @Override
            public void payWebGetDataCallback(Intent intent) {
                // The bg extra picks the display: "qr" renders pay_yrl as a QR code here. Any
                // other value starts the intent with request code 123, and its return comes to
                // onActivityResult, which asks the server for the order result.
                String bg = intent.getStringExtra("bg");
                String url = intent.getStringExtra("pay_yrl");
                if (bg.equals("qr")) {
                    qrPay(url);
                } else {
                    startActivityForResult(intent, 123);
                }
            }

            @Override
            public void paySDKSuccess(String msg) {
                Log.i("pelrovio", "paySDKSuccess pid = " + Thread.currentThread().getId() + "   " + Thread.currentThread().getName());
                paySuccessDeal(msg);
                // Runs after paySuccessDeal has requested the dismiss, and still reports the order
                // from mPayParams.
                setCheckout(true);
            }

            @SuppressLint("NewApi")
            @Override
            public void paySDKCanecl(String msg) {
                Log.i("pelrovio", "paySDKCanecl pid = " + Thread.currentThread().getId() + "   " + Thread.currentThread().getName());
                // Cancel closes the dialog and sends result 33 without showing a toast.
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }

            @Override
            public void paySDKFail(String msg) {
                Log.i("pelrovio", "paySDKFail pid = " + Thread.currentThread().getId() + "   " + Thread.currentThread().getName());
                payFailDeal(msg);
            }

            @Override
            public void payGetOrderInfoFailCallback(String errorMsg) {
                payFailDeal(errorMsg);
            }
        };
    }

    /**
     * Swaps the picker for the QR view and sets the hint from payChannel. For yhk the hint keeps
     * its layout text. Then it renders the link and starts polling.
     */
    private void qrPay(String pay_yrl) {
        pelrovio_pay_type_layout.setVisibility(View.GONE);
        if (payChannel.equals("wx")) {
            pelrovio_tv_qr_hint.setText("使用微信扫一扫，快速支付");
        } else if (payChannel.equals("zfb")) {
            pelrovio_tv_qr_hint.setText("使用支付宝扫一扫，快速支付");
        }
        if (pelrovio_qr_pay_layout != null)
            pelrovio_qr_pay_layout.setVisibility(View.VISIBLE);
        pelrovio_qr_img.setImageBitmap(QrUtils.createQRCodeBitmap(pay_yrl, QrUtils.getBitmap(getActivity())));
        timer = new Timer();
        // The first poll runs after 3000 ms and then repeats every 3000 ms until the timer is
        // cancelled in onDestroyView.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread with loading false. A failed poll is therefore ignored
                // and polling continues, while the first successful poll finishes the payment and
                // closes the dialog.
                getOrderResult(false);
            }
        }, 3000, 3000);
    }

    /**
     * Closes any loading dialog, shows msg using the stored global context, sends result 11 "pay
     * fail" and closes.
     */
    private void payFailDeal(String msg) {
        PelrovioLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(PelrovioBaseInfo.gContext, msg);
        XXSDK.getInstance().onResult(11, "pay fail");
        dismissAllowingStateLoss();
    }

    @SuppressLint("NewApi")
    private void paySuccessDeal(String msg) {
        // Closes any loading dialog, shows msg and sends result 10 "pay success" before closing.
        PelrovioLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        // 付款成功
        XXSDK.getInstance().onResult(10, "pay success");
        dismissAllowingStateLoss();
    }

    /**
     * 支付宝支付
     */
    private void alipay() {
        Log.i("XxBaseInfo.gChannelId:" + PelrovioPlatformCenter.getInstance().getAppChannel());
        // Follows the same routing as weChatPay. Without the com.eg.android.AlipayGphone package,
        // it uses the scan-code decorator with "qr_ym".
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            XXPayCallback callback = makePayPlun();
            ScanCodePayDecorator wxWeb = new ScanCodePayDecorator(callback);
            wxWeb.pay(getActivity(), mPayParams, "qr_ym");
            return;
        }
        if (!PelrovioPlatformCenter.getInstance().getAppChannel().equals("1")) {
            XXPayCallback payPlun = makePayPlun();
            PayPlun aliwebpay = new AliWebPayDecorator(payPlun);
            // Only this branch sets do to "w_ym" before the web payment. The server-switch branch
            // below pays without setting it.
            mPayParams.setDo("w_ym");
            aliwebpay.pay(getActivity(), mPayParams);
            return;
        }
        // Sends the ali_switch query. Only pay_do "ali_wap" starts a payment, the two sdk values
        // show a notice toast, and any other value does nothing.
        PelrovioHttpUtils.getInstance().post().url(BaseService.GET_PAY_TYPE).addDo("ali_switch").isShowprogressDia(true, getActivity())
                .addParams("json", 1 + "").build().execute(new CallBackAdapter<PayType>(PayType.class) {

            @Override
            protected void onNext(PayType t) {
                Log.i("pelrovio", "支付宝支付方式：" + t.getPay_do());
                XXPayCallback callback = makePayPlun();
                if (t.getPay_do().equals("ali_sdk_ipaynow")) {
                    ToastUtils.toastShow(getActivity(), "未开通ipaynow支付方式");
                } else if (t.getPay_do().equals("ali_sdk_aop")) {
                    ToastUtils.toastShow(getActivity(), "未开通支付宝官方支付");
                } else if (t.getPay_do().equals("ali_wap")) {
                    PayPlun aliwebpay = new AliWebPayDecorator(callback);
                    aliwebpay.pay(getActivity(), mPayParams);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
            }
        });
    }

    /**
     * 银联支付
     */
    private void upmpPay() {
    }

    /** eventbus 支付结果回调 */
    @SuppressLint("NewApi")
    public void onEventMainThread(PayResultEvent event) {
        // Every event closes the dialog. Codes 10, 11 and 33 map to fixed messages, 10033 shows
        // the event's own message, and any other code shows an empty message.
        Log.i("pelrovio", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        // Only code 10 reports checkout. It dismisses here and again at the end of the method.
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            setCheckout(true);
            dismissAllowingStateLoss();
        } else if (event.getPayCode() == 11) {
            msg = "支付失败";
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        // This is a separate if rather than another else branch. Because 10033 matches none of the
        // codes above, it only replaces the empty message.
        if (event.getPayCode() == 10033)
            msg = event.getMsg();

        ToastUtils.toastShow(getActivity(), msg);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode, resultCode and data. The outcome comes from the server query, which
        // shows a loading dialog.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pelrovio", "onActivityResult pay");
        getOrderResult(true);
    }

    /** 支付完成主动查询订单结果 */
    @SuppressLint("NewApi")
    private void getOrderResult(final boolean loading) {
        // Only the loading path shows the cancelable loading dialog. Timer polls run silently.
        if (loading)
            PelrovioLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        // The key is sent as its own parameter and also mixed into flag.
        String key = "YOUR_PAY_QUERY_KEY";
        // The time is mixed into flag but is not sent as a parameter.
        long time = System.currentTimeMillis();
        // The order id is read again from PelroVioConnectSDK instead of from mPayParams.
        PelrovioHttpUtils.getInstance().post().url(BaseService.BASE_PAY_URL).addDo("Payquery")
                .addParams("oi", PelroVioConnectSDK.getInstance().getPayParams().getOrderID())
                .addParams("gmi", PelrovioPlatformCenter.getInstance().getAppId() + "")
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + key) + key)).addParams("key", key).build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // Any successful response counts as paid. It sends result 10, reports
                        // checkout, logs type 1 with the server's ret value and closes.
                        PelrovioLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), t.getMsg());
                        Log.i("查询支付成功之后，上报广告后台");
                        setCheckout(true);
                        XXSDK.getInstance().onResult(10, "pay success");
                        TwReportUtil.getInstantce().ods_pay_order_log(-1, 1,
                                mPayParams, t.getRet());
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // Errors from silent polls are dropped so the timer keeps polling. Only a
                        // query made with the loading dialog fails the payment and logs type 14
                        // with ret.
                        if (loading) {
                            payFailDeal(msg);
                            TwReportUtil.getInstantce().ods_pay_order_log(-1, 14,
                                    mPayParams, ret);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the QR polling so that no order queries run after the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * Sends the order and its outcome to LogReportUtils. Every call in this class passes true.
     */
    public void setCheckout(boolean is_success) {
        LogReportUtils.getDefault().onPayReport(mPayParams, is_success);
    }

}
