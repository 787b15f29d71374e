/*
 * Shows a payment dialog with the price and description from the SDK's current pay params, and
 * lets the user choose WeChat or Alipay. On confirm, app channel "1" first asks the server which
 * method is switched on; other channels go straight to a web pay decorator. Each decorator reports
 * through an XXPayCallback from makePayPlun. That callback either loads a pay URL into the
 * embedded WebView or ends in shared success/failure handlers that report a result code to XXSDK
 * and dismiss. Results can also arrive as EventBus PayResultEvents, or through an order query
 * after an external app returns to onActivityResult.
 */
package com.pelrovio.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.pelrovio.gamesdk.net.utilss.MD5;
import com.pelrovio.gamesdk.pay.AliWebPayDecorator;
import com.pelrovio.gamesdk.pay.PayPlun;
import com.pelrovio.gamesdk.pay.WxWebPayDecorator;
import com.pelrovio.gamesdk.pay.XXPayCallback;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.utils.Constants;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;
import com.pelrovio.logreport.LogReportUtils;
import com.pelrovio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

public class PayNewDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Intent extra keys, extra values and URL prefixes. PAY_URL and BACKGROUND name extras in the
     * Intent given to payWebGetDataCallback. The two background values pick a backdrop drawable.
     * PAY_WX and PAY_AL mark URLs that are handed to external apps instead of being loaded in the
     * WebView.
     */
    private final String PAY_URL = "pay_url";
    private final String BACKGROUND = "bg";
    private final String BACKGROUND_ALIPAY = "alipay";
    private final String BACKGROUND_UPMP = "upmp";
    private final String PAY_WX = "weixin:";
    private final String PAY_AL = "alipays://";
    private final String CLOSE = "close";

    private Button pelrovio_btn_confirm_pay;
    private ImageView pelrovio_iv_close_dia;
    private TextView pelrovio_tv_price;
    private TextView pelrovio_tv_product_dec;
    private RadioGroup pelrovio_rg_pay;
    private RadioButton pelrovio_rb_wx_pay;
    private RadioButton pelrovio_rb_ali_pay;
    private TextView pelrovio_tv_waite_hint;
    private LinearLayout pelrovio_ll_waite_pay;
    private ImageView pelrovio_iv_waite_pay;
    /**
     * Frame animation for the waiting panel; started in initView, then stopped and nulled in
     * onDestroyView.
     */
    private AnimationDrawable mFrameAnim;

    /**
     * Filled by initData from PelroVioConnectSDK; the price text, the description and every
     * decorator pay call read it.
     */
    private PelrovioPayParams mPayParams;
    /**
     * Taken from the PAY_URL extra; it is either launched as an external intent or loaded in the
     * WebView.
     */
    private String mPath;
    private WebView mWeb_Recharge;

    @Override
    public String getLayoutId() {
        // A resource name rather than an id; view ids in this class are likewise resolved by name
        // through PelrovioUtils.addRInfo.
        return "pelrovio_dialog_new_pay";
    }


    @Override
    public void initView(View view) {
        // Clears the global pay-callback flag so this dialog starts with no callback recorded.
        Constants.ISPAYCALLBACK = false;
        // Returning true for Back and Menu consumes those keys, so the user cannot close the
        // dialog with them and must use the close icon.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU;
            }
        });
        // With app id 0 the dialog dismisses before registering on EventBus or binding any view,
        // so none of the listeners below get set.
        if(PelrovioPlatformCenter.getInstance().getAppId() == 0){
            dismiss();
            return;
        }

        // Paired with the unregister in onDestroyView; it lets onEventMainThread receive
        // PayResultEvents.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before the price and description are bound below, since both read mPayParams.
        initData();

        // The drawable is cast to AnimationDrawable, so the named resource has to be a frame
        // animation.
        mFrameAnim = (AnimationDrawable)getResources().getDrawable(PelrovioUtils.addRInfo("drawable","pelrovio_pay_wait_anim"));

        pelrovio_iv_waite_pay = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_waite_pay"));
        pelrovio_iv_waite_pay.setImageDrawable(mFrameAnim);
        mFrameAnim.start();

        pelrovio_iv_close_dia = (ImageView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_iv_close_dia"));
        pelrovio_iv_close_dia.setOnClickListener(this);

        pelrovio_tv_price = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_price"));
        // For example, a price of 6 displays as "金额：6元".
        pelrovio_tv_price.setText("金额："+mPayParams.getPrice()+"元");

        pelrovio_tv_product_dec = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_product_dec"));
        pelrovio_tv_product_dec.setText(mPayParams.getProductDesc());

        pelrovio_rg_pay = (RadioGroup) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rg_pay"));

        pelrovio_rb_wx_pay = (RadioButton) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rb_wx_pay"));
        // WeChat is preselected, so confirm takes the WeChat branch unless the user switches to
        // Alipay.
        pelrovio_rb_wx_pay.setChecked(true);

        pelrovio_rb_ali_pay = (RadioButton) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_rb_ali_pay"));
        pelrovio_btn_confirm_pay = (Button) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_btn_confirm_pay"));
        pelrovio_btn_confirm_pay.setOnClickListener(this);

        pelrovio_tv_waite_hint = (TextView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_tv_waite_hint"));
        pelrovio_ll_waite_pay = (LinearLayout) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_ll_waite_pay"));
        mWeb_Recharge = (WebView) view.findViewById(PelrovioUtils.addRInfo("id", "pelrovio_pay_webview"));
    }


    private void initData() {
        mPayParams = PelroVioConnectSDK.getInstance().getPayParams();
    }

    private void setNotifyPaomadeng(){
        // Posts a "pmd" request with the user id as uname and the token as phpsessid. Errors are
        // toasted; a returned NoticeBean is ignored.
        PelrovioHttpUtils.getInstance().postBASE_URL()
                .addDo("pmd")
                .addParams("uname",""+XXSDK.getInstance().getUser().getUserID())
                .addParams("phpsessid",XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(NoticeBean t) {

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // In landscape the window becomes a square 80% of the screen height on each side; in
        // portrait it is 80% of the width wide and wraps its content vertically. For example,
        // 1920x1080 landscape gives 864x864, and 1080x1920 portrait gives 864 wide.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if(getDialog() == null || getDialog().getWindow() == null){
            return;
        }
        if(dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels){
            getDialog().getWindow().setLayout((int)(dmDisplayMetrics.heightPixels * 0.8), (int)(dmDisplayMetrics.heightPixels * 0.8));
        }else{
            getDialog().getWindow().setLayout((int)(dmDisplayMetrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss so the showing flag tracks this dialog's real state.
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View view) {
        // Set on every click, the close icon included.
        Constants.XXPAYDIALOGSHOWING = true;
        // Close does not dismiss directly: it opens SavePlayDialog, whose callback closes this
        // dialog.
        if(view == pelrovio_iv_close_dia){
            savePlayer();
        }
        if(view == pelrovio_btn_confirm_pay){
            // Each branch shows the waiting panel with its hint before starting payment; if
            // neither button is checked, nothing happens.
            if(pelrovio_rb_wx_pay.isChecked()){
                pelrovio_tv_waite_hint.setText("正在进入微信支付");
                pelrovio_ll_waite_pay.setVisibility(View.VISIBLE);
                weChatPay();
            }else if(pelrovio_rb_ali_pay.isChecked()){
                pelrovio_tv_waite_hint.setText("正在进入支付宝支付");
                pelrovio_ll_waite_pay.setVisibility(View.VISIBLE);
                alipay();
            }
        }
    }

    private void savePlayer() {
        // The callback uses dismissAllowingStateLoss so closing works even after state is saved,
        // then reports code 33 with "pay cancel".
        SavePlayDialog savePlayDialog = new SavePlayDialog(new SavePlayDialog.SavePlayCallBack() {
            @Override
            public void dismiss() {
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }
        });
        savePlayDialog.show(getFragmentManager(), PayDialog.class.getSimpleName());
    }

    private void weChatPay() {
        // Installation is checked by package name before any request; a missing app only shows a
        // toast.
        if(!CommonFunctionUtils.isAppInstalled(getActivity(),"com.tencent.mm")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装微信");
            return;
        }
        // On channel "1" the wx_switch answer decides. Only "wx_wap" starts a payment; the two SDK
        // names show a not-enabled toast, and any other value does nothing. Other channels go
        // straight to the WeChat web decorator.
        if(PelrovioPlatformCenter.getInstance().getAppChannel().equals("1")) {

            PelrovioHttpUtils.getInstance().post()
                    .url(BaseService.GET_PAY_TYPE)
                    .addDo("wx_switch")
                    .isShowprogressDia(true, getActivity())
                    .addParams("json", "1")
                    .build()
                    .execute(new CallBackAdapter<PayType>(PayType.class) {
                        @Override
                        protected void onNext(PayType t) {
                            Log.i("pelrovio", "微信支付方式："+t.getPay_do());
                            XXPayCallback callback = makePayPlun();
                            if (t.getPay_do().equals("wx_sdk_ipaynow")) {
                                ToastUtils.toastShow(getActivity(), "未开通ipaynow支付方式");
                            } else if (t.getPay_do().equals("wx_sdk_wft")) {
                                ToastUtils.toastShow(getActivity(), "未开通微付通支付");
                            } else if (t.getPay_do().equals("wx_wap")) {
                                PayPlun wxWeb = new WxWebPayDecorator(callback);
                                wxWeb.pay(getActivity(), mPayParams);
                            }
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            payFailDeal(msg);
                        }
                    });

        }else{
            XXPayCallback callback = makePayPlun();
            PayPlun wxWeb = new WxWebPayDecorator(callback);
            wxWeb.pay(getActivity(), mPayParams);
        }
    }

    /**
     * Builds a fresh callback per attempt, bound to this dialog. Web page data goes to
     * initwebview. SDK success reports code 10 and a successful pay report. Cancel dismisses and
     * reports 33. SDK failure and order-info failure both go through payFailDeal.
     */
    private XXPayCallback makePayPlun() {
        return new XXPayCallback() {
            @Override
            public void payWebGetDataCallback(Intent intent) {
                initwebview(intent);
            }

            @Override
            public void paySDKSuccess(String msg) {
                paySuccessDeal(msg);
                setCheckout(true);
            }

            @Override
            public void paySDKCanecl(String msg) {
                dismiss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }

            @Override
            public void paySDKFail(String msg) {
                payFailDeal(msg);
            }

            @Override
            public void payGetOrderInfoFailCallback(String errorMsg) {
                payFailDeal(errorMsg);
            }
        };
    }

    /**
     * Closes any loading dialog, shows the message, reports code 10 to XXSDK and dismisses.
     */
    private void paySuccessDeal(String msg) {
        PelrovioLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(10, "pay success");
        dismiss();
    }

    /**
     * Same steps as paySuccessDeal, but reports code 11 with "pay fail".
     */
    private void payFailDeal(String msg) {
        PelrovioLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), msg);
        XXSDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    private void alipay() {
        // Reversed from the WeChat flow: off channel "1" the Alipay app is checked and payment
        // starts directly. On channel "1" the ali_switch answer decides without an installation
        // check, and only "ali_wap" starts a payment.
        if(!PelrovioPlatformCenter.getInstance().getAppChannel().equals("1")){
            if(!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")){
                ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            }else {
                XXPayCallback callback = makePayPlun();
                PayPlun aliwebpay = new AliWebPayDecorator(callback);
                aliwebpay.pay(getActivity(), mPayParams);
            }
            return;
        }

        PelrovioHttpUtils.getInstance().post()
                .url(BaseService.GET_PAY_TYPE)
                .addDo("ali_switch")
                .isShowprogressDia(true,getActivity())
                .addParams("json","1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType t) {
                        Log.i("pelrovio", "支付宝支付方式："+t.getPay_do());
                        XXPayCallback callback = makePayPlun();
                        if(t.getPay_do().equals("ali_sdk_ipaynow")){
                            ToastUtils.toastShow(getActivity(), "未开通ipaynow支付");
                        }else if(t.getPay_do().equals("ali_sdk_aop")){
                            ToastUtils.toastShow(getActivity(), "未开通支付宝官方支付");
                        }else if(t.getPay_do().equals("ali_wap")){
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
     * EventBus calls this on the main thread by its method name. Code 10 shows success text,
     * records a successful pay report and dismisses. Codes 11 and 33 give fail and cancel text.
     * Code 10033 uses the event's own message. Any other code shows an empty toast. Every path
     * ends in dismissAllowingStateLoss.
     */
    public void onEventMainThread(PayResultEvent event) {
        Log.i("pelrovio", "onEventMainThread");
        String msg = "";
        if(event.getPayCode() == 10) {
            msg = "支付成功";
            setCheckout(true);
            dismissAllowingStateLoss();
        } else if(event.getPayCode() == 11){
            msg = "支付失败";
        } else if(event.getPayCode() == 33){
            msg = "支付取消";
        }
        if(event.getPayCode() == 10033){
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);
        dismissAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("pelrovio","onActivityResult pay");
            // Runs for any request and result code, so returning from any started activity
            // triggers the order query, not only the Alipay launch with request code 2.
            getOrderResult();
    }

    /**
     * Shows a loading dialog and posts Payquery. The order id is sent both as oi and orderid, and
     * the app id as gmi. On any onNext the payment counts as successful: a pay report, two toasts
     * of the server message, code 10 to XXSDK, then dismissal. Errors go to payFailDeal.
     */
    private void getOrderResult() {
        PelrovioLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        String key = "YOUR_PAY_QUERY_KEY";
        // The flag is MD5 of (MD5 of time+key)+key, where the millisecond time is concatenated as
        // decimal text. For time 1000 the inner input is "1000" followed by the key.
        long time = System.currentTimeMillis();
        PelrovioHttpUtils.getInstance().post()
                .url(BaseService.BASE_PAY_URL)
                .addDo("Payquery")
                .addParams("oi", PelroVioConnectSDK.getInstance().getPayParams().getOrderID())
                .addParams("gmi", "" + PelrovioPlatformCenter.getInstance().getAppId())
                .addParams("orderid", PelroVioConnectSDK.getInstance().getPayParams().getOrderID())
                .addParams("flag", MD5.getMD5String(MD5.getMD5String(time + key) + key))
                .addParams("key", key)
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult t) {
                        PelrovioLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), t.getMsg());
                        Log.i("查询支付成功之后，上报广告后台");
                        setCheckout(true);
                        ToastUtils.toastShow(getActivity(), t.getMsg());
                        XXSDK.getInstance().onResult(10, "pay success");
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.XXPAYDIALOGSHOWING = false;
        // Stopping and nulling the animation lets a second teardown skip this block.
        if(mFrameAnim != null){
            mFrameAnim.stop();
            mFrameAnim = null;
        }
    }

    /**
     * Forwards the params and outcome to LogReportUtils; this class only ever passes true.
     */
    public void setCheckout(boolean is_success) {
        LogReportUtils.getDefault().onPayReport(mPayParams, is_success);
    }

    /**
     * The BACKGROUND extra picks a backdrop. The WebView is made visible only for the alipay or
     * upmp values; for other values its visibility is left unchanged.
     */
    private void initwebview(Intent intent) {
        mPath = intent.getStringExtra(PAY_URL);
        mWeb_Recharge.setBackgroundColor(Color.TRANSPARENT);
        if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)){
            Log.i("bg","enter ");
            mWeb_Recharge.setBackgroundResource(PelrovioUtils.addRInfo("drawable","pelrovio_alipay_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }else if(intent.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
            mWeb_Recharge.setBackgroundResource(PelrovioUtils.addRInfo("drawable","pelrovio_pay_upmp_port"));
            mWeb_Recharge.setVisibility(View.VISIBLE);
        }

        mWeb_Recharge.getSettings().setJavaScriptEnabled(true);
        mWeb_Recharge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWeb_Recharge.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWeb_Recharge.getSettings().setDomStorageEnabled(true); //开启本地DOM存储
        // Registered as "imagelistner", the name the script injected by openImage calls.
        mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(getActivity()),"imagelistner");
        Log.d("pelrovio", "aaaaaaaa----->" + mPath);
        // A "weixin:" URL is launched as an external VIEW intent and never loaded. Any other URL
        // is loaded, with the client installed right after loadUrl.
        if(mPath.startsWith(PAY_WX)){
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mPath)));
        }else{
            mWeb_Recharge.loadUrl(mPath);
            mWeb_Recharge.setWebViewClient(new SampleWebViewClient());
        }

    }

    /**
     * Routes navigations inside the pay page: app schemes go to external activities, everything
     * else loads normally.
     */
    private class SampleWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("pelrovio", "url : " + url);
            Intent intent = null;
            if(parseAlipayScheme(url)){
                Uri uri = Uri.parse(url);
                intent = new Intent("android.intent.action.VIEW", uri);
                startActivityForResult(intent, 2);
            }else if(url.startsWith(PAY_WX)){
                Log.i("拉起支付页面");
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            }else{
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            openImage();
        }
        private boolean parseAlipayScheme(String url){
            boolean isAlipay;
            if(url.contains(PAY_AL)){
                isAlipay = true;
            }else{
                Log.i("pay","return fasle ");
                isAlipay = false;
            }
            return isAlipay;
        }

    }

    /**
     * The script attaches an onclick to the page's first anchor that passes the element's src to
     * the imagelistner bridge.
     */
    private void openImage(){
        mWeb_Recharge.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.imagelistner.openImage(this.src);  }})()");
    }

    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context c) {
        }

        @JavascriptInterface
        public void openImage(String img) {

        }
    }
}
