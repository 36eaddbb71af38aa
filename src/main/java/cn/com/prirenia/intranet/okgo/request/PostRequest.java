/*
 * Builds one POST with OkHttp's Request.Builder. A tag, headers and a JSON body are collected,
 * then execute enqueues the request on OkGo's shared client, optionally with its own read timeout.
 * Connection failures are enqueued again up to OkGo's retry count. Replies outside 2xx are
 * buffered and reported as errors. Successful bodies are converted on the OkHttp thread, and
 * results are delivered through OkGo's main-thread handler.
 */
package cn.com.prirenia.intranet.okgo.request;

import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * A POST request: headers, a JSON body and a tag, sent by execute.
 */
public class PostRequest {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    private final Request.Builder builder;
    /**
     * Without upJson the request sends an empty body with no content type.
     */
    private RequestBody body = RequestBody.create(null, new byte[0]);
    /**
     * The value -1 means the shared client's read timeout is used; only a positive value overrides
     * it.
     */
    private long readTimeOut = -1;

    public PostRequest(String url) {
        builder = new Request.Builder().url(url);
    }

    public PostRequest tag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public PostRequest headers(String key, String value) {
        // header replaces any earlier value with the same name rather than adding a second one.
        builder.header(key, value);
        return this;
    }

    public PostRequest upJson(JSONObject jsonObject) {
        body = RequestBody.create(JSON, jsonObject.toString());
        return this;
    }

    public PostRequest readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    /**
     * Sends the request on OkHttp's threads; convertSuccess runs there, onSuccess or onError on
     * the main thread.
     */
    public void execute(final StringCallback callback) {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (readTimeOut > 0) {
            // newBuilder shares the shared client's connections, and the longer or shorter timeout
            // applies to this call only.
            client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        }
        final OkHttpClient httpClient = client;
        final Request request = builder.post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            // The counter lives in the one Callback object that is reused for every retry, so it
            // counts across attempts. With a retry count of 2, the first and second failures
            // enqueue the request again, and the third failure is delivered.
            private int retried = 0;

            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call is not retried, but its failure is still delivered to onError.
                if (!call.isCanceled() && retried++ < OkGo.getInstance().getRetryCount()) {
                    httpClient.newCall(request).enqueue(this);
                    return;
                }
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    // The body is read here, so onError may read it again on the main thread.
                    Response buffered = response;
                    try {
                        ResponseBody body = response.body();
                        // The bytes are copied into a fresh body so the original response can be
                        // closed below.
                        buffered = response.newBuilder().body(ResponseBody.create(
                                body == null ? null : body.contentType(), body == null ? new byte[0] : body.bytes())).build();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        response.close();
                    }
                    // The exception text carries the status, for example "HTTP 404"; the buffered
                    // response goes along with it.
                    deliverError(callback, call, buffered, new IOException("HTTP " + response.code()));
                    return;
                }
                try {
                    // The body is read here, before the finally block closes the response.
                    // onSuccess receives a closed response, so it should use the converted string,
                    // not the body.
                    final String result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (Exception e) {
                    // An exception from convertSuccess becomes an error with the original, already
                    // read response.
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Every error path goes through here, so onError always runs on the main thread.
     */
    private static void deliverError(final StringCallback callback, final Call call, final Response response,
                                     final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
