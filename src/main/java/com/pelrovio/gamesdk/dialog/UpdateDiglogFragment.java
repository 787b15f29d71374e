/*
 * Shows an update prompt that either opens the update URL for viewing or, when the URL ends in
 * ".apk", downloads the package to external storage and installs it. One int, status, drives the
 * confirm button: -1 not yet tapped, 0 confirmed, 1 downloading, 2 paused, 3 downloaded, 4 failed.
 * Clicks branch on status, and setView redraws the labels and visibility to match it. setPage must
 * run before the view is built, because initView and the click handler read content, url and
 * isFocus. The download runs on a worker thread whose callbacks post to a Handler, so status and
 * views change on the UI thread.
 */
package com.pelrovio.gamesdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.utils.PelrovioUtils;
import com.pelrovio.gamesdk.utils.SystemUtil;
import com.pelrovio.gamesdk.utils.download.DownLoadFileUtils;

import java.io.File;

// 在BaseDialogFragment基础上封装的自定义dialog弹出框
public class UpdateDiglogFragment extends BaseDialogFragment {

	private PelrovioUpdateListener mListener;
	private Button mBtnUpdateSure,mBtnCancel;
	private boolean isFocus;
	private TextView mTvContent;
	private ProgressBar mProgressBar;
	private String content;
	private String url;
	private DownLoadFileUtils mDownutils;
	private File mApkFile;
	/**
	 * Read once, when the class loads, and used as the root folder for the downloaded package.
	 */
	private static final String FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String Tag = UpdateDiglogFragment.class.getSimpleName();
	/**
	 * Starts at -1 so the first tap on a non-WIFI network can show a warning instead of
	 * downloading.
	 */
	private int status = -1;

	@Override
	public String getLayoutId() {
		return "pelrovio_dialog_update";
	}

	public void setListener(PelrovioUpdateListener listener) {
		this.mListener = listener;
	}
	// 按横竖屏设置弹框大小
	@Override
    public void onStart() {  
        super.onStart();  
        // Back and outside taps are both disabled, so only the two buttons can close the dialog.
        this.setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if(getDialog()!=null&&getDialog().getWindow()!=null){
        	// In landscape the dialog takes 45% by 60% of the screen, so 1920x1080 gives 864x648;
        	// in portrait it is 80% wide, so a width of 1080 gives 864, and the height wraps its
        	// content.
        	if(dm.widthPixels>dm.heightPixels){
        		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.45), (int)(dm.heightPixels*0.6));
        	}else{
        		getDialog().getWindow().setLayout((int)(dm.widthPixels*0.8), LayoutParams.WRAP_CONTENT);

        	}
        }
	}

	@Override
	public void initView(View rootView) {
		mBtnUpdateSure = (Button) rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_update_dialog_right"));
		mBtnUpdateSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// url is read without a null check, so setPage must have supplied a non-null url.
				if(url.endsWith(".apk")){
					// On a non-WIFI network the first tap only swaps in a warning and moves status
					// to 0, so the second tap starts the download; on WIFI, status goes from -1 to
					// 0 and the download starts on the same tap.
					if(!SystemUtil.isWifi(getActivity())&&status==-1){
						status = 0;
						mTvContent.setText("当前处在非WIFI网络环境中，是否确定更新？");
						mBtnUpdateSure.setText("选择更新");
						return;
					}
					if(status==-1){
						
						status = 0;
					}
					switch (status) {
					case 0://立即更新
					case 2://暂停下载
					case 4://重新下载
						beginStartDownLoad();
						break;
					case 1://开始下载,停止下载
						Log.e(Tag, "stop download");
						stopDownLoad();
						break;
					case 3://安装
						installApk();
						break;

					default:
						break;
					}
				}else{
					openWeb();
				}
				
			}

			
		});
		mTvContent = (TextView) rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_update_tv_content"));
		if(!TextUtils.isEmpty(content)){
			mTvContent.setText(content);
		}
		mProgressBar = (ProgressBar) rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_update_dialog_progress"));
		mBtnCancel = (Button) rootView.findViewById(PelrovioUtils.addRInfo("id","pelrovio_update_dialog_lift"));
		// In forced mode the cancel button only notifies the listener and leaves the dialog open,
		// so the caller decides what exiting means.
		if(isFocus){
			mBtnCancel.setText("退出游戏");
		}
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isFocus){
					if(mListener!=null){
						mListener.onCancel();
					}
				}else{
					if(mListener!=null){
						mListener.onCancel();
					}
					dismiss();
				}
			}
		});
	}
	/**
	 * If the file is missing, the view resets to status 0, so the next tap downloads it again.
	 */
	private void installApk(){
		if(mApkFile!=null&&mApkFile.exists()){
			CommonFunctionUtils.install(mApkFile, getActivity());
		}else{
			Toast.makeText(getActivity(), "安装包不存在，请重新下载", Toast.LENGTH_SHORT).show();
			mTvContent.setText(content);
			status = 0;
			mBtnUpdateSure.setText("立即更新");
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The stop request runs off the UI thread, while status becomes 2 at once; a later cancel
	 * callback sets 2 again, which has no further effect.
	 */
	private void stopDownLoad(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				if(mDownutils!=null)
					mDownutils.stopDownLoad();
			}
		}).start();
		status = 2;
		setView();
	}
	private void beginStartDownLoad(){

		status = 1;
		setView();
		mProgressBar.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.GONE);
		mBtnUpdateSure.setText("暂停下载");
		Log.e(Tag, "url:"+url);
		// The file name is the last segment after '/', so ".../x/game.apk" is saved as <external
		// storage>/<package name>/game.apk.
		String[] path = url.split("/");
		String gamename = path[path.length-1];
		Log.e(Tag, "gamename:"+gamename);
		mApkFile  = new File(FILE_PATH+"/"+getActivity().getPackageName()+"/"+gamename);
		Log.e(Tag, "file path:"+mApkFile.getAbsolutePath());
		// One downloader is kept across restarts, so a resume reuses it rather than creating a new
		// one.
		if(mDownutils==null){
			mDownutils = new DownLoadFileUtils();
		}
		// Built on the UI thread from the click handler, so it delivers worker-thread callbacks
		// there.
		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1://下载完成，安装apk
					status = 3;
					setView();
					installApk();
					break;
				case 2://下载失败
					status = 4;
					setView();
					break;
				case 3://取消下载
					status = 2;
					setView();
					break;
				case 4:
					int sum = msg.arg1;
					int length = msg.arg2;
					// Progress is drawn only while status is 1, so late messages after a pause
					// cannot overwrite the paused view; 5242880 of 20971520 bytes gives 25% and
					// "5M/20M", with integer division truncating megabytes.
					if(status==1){
						mProgressBar.setProgress((int)(length*1.0/sum*100));
						mTvContent.setText(length/1024/1024+"M/"+sum/1024/1024+"M");

					}
					break;
				default:
					break;
				}
			}
		};
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Any earlier transfer on the shared downloader is stopped before the new one
				// starts.
				mDownutils.stopDownLoad();
				mDownutils.startDownload(url, mApkFile, new DownLoadFileUtils.DownLoadFileCallBack() {

					@Override
					public void downLoadSuccess() {
						Log.e(Tag, "成功下载!!开始安装！！");
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void downLoadFail() {
						Log.e(Tag, "下载失败!!");
						mHandler.sendEmptyMessage(2);
					}

					@Override
					public void downLoadCancel() {
						Log.e(Tag, "取消下载!!");
						mHandler.sendEmptyMessage(3);
					}

					@Override
					public void downLoading(int sum, int length) {
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = sum;
						msg.arg2 = length;
						mHandler.sendMessage(msg);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Only statuses 1 to 4 change the view; for -1 and 0 the current texts stay.
	 */
	private void setView() {
		switch (status) {
		case 1://开始下载
			mBtnUpdateSure.setText("暂停下载");
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			mProgressBar.setVisibility(View.GONE);
			Log.e(Tag, "aaa:"+content);
			mTvContent.setText(content);
			mBtnUpdateSure.setText("继续更新");
			mBtnCancel.setVisibility(View.VISIBLE);
			break;
		case 3:
			mBtnUpdateSure.setText("立即安装");
			mProgressBar.setVisibility(View.GONE);
			mTvContent.setText("更新完毕，点击可立即安装！");
			break;
		case 4:
			mTvContent.setText("下载失败，网络不给力，请检查网络后重试！！");
			mBtnUpdateSure.setText("立即更新");
			mProgressBar.setVisibility(View.GONE);
			mBtnCancel.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	


	/**
	 * Passes the raw url to an ACTION_VIEW intent, so any app that handles that URI can open it.
	 */
	private void openWeb(){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}
	
	public interface PelrovioUpdateListener {
		void onCancel();
	}

	/**
	 * Must be called before the dialog is shown, because initView reads these values once.
	 */
	public void setPage(boolean isFocus,String content,String url){
		this.isFocus = isFocus;
		this.content = content;
		this.url=url;
	}

}
