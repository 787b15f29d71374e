/*
 * Runs one prepared PelrovioHttpRequest on an AsyncTask and reports the outcome to an optional
 * Callback. With no network it only shows an error toast and closes any loading dialog. Otherwise
 * it may show a cancellable loading dialog and wait first, then sends the request with the stored
 * method and charset "utf8". It turns the HTTP result into a callback string, and cancelling the
 * dialog stops the task through onCancel.
 */
package com.pelrovio.gamesdk.net.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelrovio.game.sdk.XXSDK;
import com.pelrovio.gamesdk.base.CommonFunctionUtils;
import com.pelrovio.gamesdk.log.Log;
import com.pelrovio.gamesdk.net.net.HttpCallResult;
import com.pelrovio.gamesdk.net.net.HttpUtility;
import com.pelrovio.gamesdk.net.status.PelrovioBaseInfo;
import com.pelrovio.gamesdk.statistics.util.ToastUtils;
import com.pelrovio.gamesdk.widget.PelrovioLoadingDialog;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {
    private PelrovioHttpRequest xxHttpRequest;
    private HttpUtility.HttpMethod method;
    /**
     * Null when execute() is called without a callback; every result branch checks it, so the
     * response is then dropped.
     */
    private Callback<?> callback;

    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public RequestCall(PelrovioHttpRequest request, HttpUtility.HttpMethod method) {
        this.xxHttpRequest = request;
        this.method = method;
    }

    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        doGetData();
    }

    public void doGetData() {
        // Offline, the callback is never invoked, so a caller waiting on onAfter gets no reply.
        boolean networkAvailable = CommonFunctionUtils.isNetWorkAvailable(PelrovioBaseInfo.gContext);
        if (!networkAvailable) {
            // gContext must be an Activity here, since the toast and dialog work is posted with
            // its runOnUiThread.
            if (PelrovioBaseInfo.gContext != null) {
                ((Activity) PelrovioBaseInfo.gContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.toastShow(PelrovioBaseInfo.gContext, "网络错误");
                        PelrovioLoadingDialog.cancelDialogForLoading();
                    }
                });
            }
        } else {
            postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {

                @Override
                protected void onPreExecute() {
                    if (xxHttpRequest.paramsBean.isShowprogressDia()) {
                        // The cancellable dialog reports cancellation to this object's onCancel.
                        PelrovioLoadingDialog.showDialogForLoading(xxHttpRequest.paramsBean.getmActivity(), xxHttpRequest.paramsBean.getDiaMsg(), true).setOnCancelListener(RequestCall.this);
                    }

                }

                @Override
                protected HttpCallResult doInBackground(String... params) {
                    // the delay runs here, off the UI thread
                    if (xxHttpRequest.paramsBean.isTimeDelay()) {
                        try {
                            Log.i("pelrovio", "already delay 1500s");
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Log.i("pelrovio", "url=" + xxHttpRequest.url);
                        // A null mParameters throws here; the empty catch swallows it, so only
                        // this log line is lost.
                        Log.i("pelrovio", "xxHttpRequest.mParameters=" + xxHttpRequest.mParameters.toString());
                    } catch (Exception e) {
                    }
                    // method is the constructor's value, POST when built by PostFormBuilder.
                    return callHttpRequestAndResponse(xxHttpRequest.url, "utf8", xxHttpRequest.mParameters, method);
                }

                @Override
                protected void onPostExecute(HttpCallResult result) {
                    super.onPostExecute(result);
                    try {
                        // The dialog closes only for requests with a "do" parameter; the literal
                        // matches addDo's interned key in the identity map. If params is null, the
                        // empty catch skips the close.
                        if (xxHttpRequest.params.containsKey("do")) {
                            Log.i("pelrovio", "do = " + xxHttpRequest.params.get("do"));
                            PelrovioLoadingDialog.cancelDialogForLoading();
                        }
                        Log.i("pelrovio", "http result = " + result.result);
                    } catch (Exception e) {
                    }
                    // A null or empty body sends the error text from getErrMsgInner, whatever the
                    // status.
                    if (result == null || TextUtils.isEmpty(result.result)) {
                        if (callback != null) {
                            callback.onAfter(getErrMsgInner(result));
                        }
                    } else {
                        // 200 passes the raw body; 555 passes the error text and toasts it, only
                        // when a callback is set; any other status calls nothing.
                        if (result.state == 200) {
                            if (callback != null) {
                                callback.onAfter(result.result);
                            }
                        } else if (result.state == 555) {
                            if (callback != null) {
                                callback.onAfter(getErrMsgInner(result));
                                ToastUtils.toastShow(XXSDK.getInstance().getContext().getApplicationContext(), getErrMsgInner(result));
                            }
                        }
                    }
                }

            };
            postAsyncTask.execute("");
        }

    }


    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a RUNNING task is cancelled. cancel(true) interrupts the worker; an interrupted
        // sleep is caught and the request still goes out, but AsyncTask then skips onPostExecute,
        // so the callback is not called.
        if (postAsyncTask != null && !postAsyncTask.isCancelled()
                && postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            postAsyncTask.cancel(true);
            postAsyncTask = null;
        }
    }

}
