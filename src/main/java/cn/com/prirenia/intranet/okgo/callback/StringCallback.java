package cn.com.prirenia.intranet.okgo.callback;

import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback of a request whose body is read as text. convertSuccess runs on the HTTP thread;
 * onSuccess and onError run on the main thread.
 */
public abstract class StringCallback {

    /**
     * Reads the body of a successful response; override it to parse off the main thread.
     */
    public String convertSuccess(Response response) throws Exception {
        return response.body() == null ? "" : response.body().string();
    }

    public abstract void onSuccess(String s, Call call, Response response);

    /**
     * A failed connection, a status other than 2xx, or an exception in convertSuccess.
     */
    public void onError(Call call, Response response, Exception e) {
        OkLogger.e("StringCallback", "onError: " + (response != null ? response.code() : "")
                + " " + (e != null ? e.getMessage() : ""));
        if (e != null && OkGo.getInstance().isLogException()) e.printStackTrace();
    }
}
