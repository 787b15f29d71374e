/*
 * Prepares payment requests for several channels. The three server methods each send the app id,
 * app key, agent id, corps id and site id from the SDK singletons, plus the caller's arguments,
 * through a new PayService. On an exception they log it and return null. The alipayId field, set
 * by the caller through setAlipayId, feeds both upmpPay and the out_trade_no built by
 * getAlipayOrderInfo, so it must be set before either call. upmpPay runs under a static lock
 * shared by every instance.
 */
package com.pelrovio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.pelrovio.game.sdk.connect.PelroVioConnectSDK;
import com.pelrovio.game.sdk.connect.PelrovioPlatformCenter;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.model.AlipayOrderResult;
import com.pelrovio.gamesdk.net.service.PayService;
import com.pelrovio.gamesdk.utils.UnionpayUtils;
import com.pelrovio.gamesdk.widget.PelrovioTransferInfo;

public class ControlAllPay {
	/**
	 * The lock is static, so all ControlAllPay instances serialise on this one lock, not just
	 * calls on the same instance.
	 */
	private static final Object object = new Object();
	private Context mContext;
	/**
	 * The field stays null until setAlipayId is called; the four-argument getAlipayId returns a
	 * value but does not store it here.
	 */
	private String alipayId = null;
	private static final String TAG="[Pelrovio-ControlAllPay]";
	
	public ControlAllPay(Context context) {
		mContext = context;
    }

	public String getAlipayId() {
		return alipayId;
	}

	public void setAlipayId(String alipayId) {
		this.alipayId = alipayId;
	}

	public void upmpPay(Context m_context) {
		synchronized (object) {
			try{
				// The context must be an Activity; any other Context throws ClassCastException,
				// which is caught and only printed, like any other failure.
				UnionpayUtils.pay((Activity) m_context, alipayId,"00");	
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
		}
	}

	public void alipay(String strPrice) {
		synchronized(object) {
        	
        }
	}
	
    /**
     * 拼接支付宝订单信息，out_trade_no 由 appId 和 alipayId 组成
     */
    public String getAlipayOrderInfo(Context mContext, PelrovioTransferInfo transInfo, AlipayOrderResult info) {
    	// If alipayId is unset, the concatenation yields "null", so an app id of 1001 would give
    	// "1001_null".
    	String strPayCode=	PelrovioPlatformCenter.getInstance().getAppId() + "_" + alipayId;
		String strOrderInfo = "";
		
		// Each pair is written as key="value" and the pairs are joined by &; the same partner id
		// fills both partner and seller_id.
		strOrderInfo += "partner=" + "\"" + info.getPartnerid() + "\"";   //合作者身份ID
		strOrderInfo += "&";
		strOrderInfo += "seller_id=" + "\"" + info.getPartnerid() + "\""; // 卖家支付宝帐号
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + strPayCode + "\""; //客户端商户订单号
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + "虚拟币购买" + "\""; //商品名称
		strOrderInfo += "&";
		// The body is payDescription:productCount read from the transfer info, using the same keys
		// as PelrovioViewID.KEY_DESCRIPTION and KEY_COIN_COUNT.
		strOrderInfo += "body=" + "\"" + transInfo.getValueByKey("payDescription") + ":" + transInfo.getValueByKey("productCount") + "\"";  //商品详情,此处为交易描述
		strOrderInfo += "&";
		// The amount comes from the SDK's current pay params, not from the server result passed
		// in.
		strOrderInfo += "total_fee=" + "\"" + PelroVioConnectSDK.getInstance().getPayParams().getPrice() + "\""; // 商品金额
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" +info.getNotify_url()+ "\""; //服务器异步通知页面路径		
		strOrderInfo += "&";
		strOrderInfo += "service=" + "\"mobile.securitypay.pay" + "\""; //服务接口名称
		strOrderInfo += "&";
		strOrderInfo += "payment_type=" + "\"1" + "\""; //支付类型
		strOrderInfo += "&";
		strOrderInfo += "_input_charset=" + "\"utf-8" + "\""; //参数编码字符集
		strOrderInfo += "&";
		strOrderInfo += "it_b_pay=" + "\"30m" + "\""; //超时时间	
		strOrderInfo += "&";
		strOrderInfo += "return_url=" + "\"m.alipay.com" + "\""; //返回地址
		
		Log.i(TAG, "alipay getOrderInfo:" + strOrderInfo);

		return strOrderInfo;
	}



	/**
     * get the sign type we use. 获取签名方式
     * 
     */
	public String getSignType() {
		// Returns a pair in the same key="value" format that getAlipayOrderInfo uses.
		return "sign_type=" + "\"RSA\"";
	}
	
    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param signType
     *            签名方式
     * @param content
     *            待签名订单信息
     */
	public  String sign(String signType, String content) {
		String strTmp = "";
		return strTmp;
	}
	public String getAlipayId(String serverId,String payMoney,String userName, String ext){
		String data = null;
		PayService mPayService = new PayService();
		// appId + "" turns the app id into a String whatever its type. The upload runs on the
		// calling thread, and any exception leaves data null.
		try{
			data = mPayService.alipayUpload(PelrovioPlatformCenter.getInstance().getAppId()+"",
    				PelrovioPlatformCenter.getInstance().getAppKey(),
	                serverId,
	                payMoney,
	                userName,
	                PelroVioConnectSDK.getInstance().getAgent_id(),
	                CommonFunctionUtils.getCorpsId(mContext),
	                ext,
	                PelroVioConnectSDK.getInstance().getSite_id());
      	}catch(Exception e){
      		Log.e(TAG, "getAlipayId exc:"+ e.toString());
      		e.printStackTrace();
      	}
		return data;
	}
	
	public AlipayOrderResult getUpmpOrderInfo(String serverId,String payMoney,String userName, String des){
		AlipayOrderResult data = null;
		PayService mPayService = new PayService();
		try{
			// Uses the same argument order as alipayUpload, with des in the ext position, and
			// returns the AlipayOrderResult, or null on failure.
			data = mPayService.UpmpUpload(PelrovioPlatformCenter.getInstance().getAppId()+"",
    				PelrovioPlatformCenter.getInstance().getAppKey(),
	                serverId,
	                payMoney,
	                userName,
	                PelroVioConnectSDK.getInstance().getAgent_id(),
	                CommonFunctionUtils.getCorpsId(mContext),
	                des,
	                PelroVioConnectSDK.getInstance().getSite_id());
      	}catch(Exception e){
      		Log.e(TAG, "getUpmpOrderInfo exc:"+ e.toString());
      		e.printStackTrace();
      	}
		return data;
	}
	
	public AlipayOrderResult getWechatId(String serverId,String payMoney,String userName, String ext){
		
		AlipayOrderResult data = null;
		
		PayService mPayService = new PayService();
		try{
			// Sends the same request shape through wechatUpload.
			data = mPayService.wechatUpload(PelrovioPlatformCenter.getInstance().getAppId()+"",
    				PelrovioPlatformCenter.getInstance().getAppKey(),
	                serverId,
	                payMoney,
	                userName,
	                PelroVioConnectSDK.getInstance().getAgent_id(),
	                CommonFunctionUtils.getCorpsId(mContext),
	                ext,
	                PelroVioConnectSDK.getInstance().getSite_id());
		}catch(Exception e){
      		Log.e(TAG, "getAlipayId exc:"+ e.toString());
      		e.printStackTrace();
      	}
		return data;
	}
}
