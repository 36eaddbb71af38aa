/*
 * Drives the stroke list screen. The cached list in PortalCache is shown at once if it holds
 * anything, and a fresh list is then always requested from the server. The response is parsed into
 * the cache during the conversion step, before onSuccess runs. Both the success and error
 * callbacks redraw from that cache, so a failed refresh keeps the last good list on screen. The
 * loading text is replaced by an error tip only when the cache is empty.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.StrokeHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.StrokeContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import okhttp3.Call;
import okhttp3.Response;

public class StrokePresenterImpl implements StrokeContract.StrokePresenter {
    private final String TAG = StrokePresenterImpl.class.getSimpleName();

    private Context context;
    private StrokeContract.StrokeView strokeView;
    /**
     * Starts at -1 and changes only through setTagIndex; this class does not read it itself.
     */
    private int tagIndex = -1;

    /**
     * constructor
     *
     * @param context      上下文
     * @param strokeView      View -- 中风列表界面
     */
    public StrokePresenterImpl(@NonNull Context context, @NonNull StrokeContract.StrokeView strokeView) {
        this.context = context;
        this.strokeView = strokeView;
        this.strokeView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");

        strokeView.setAction(true, context.getResources().getString(R.string.stroke_add));
        strokeView.setTagIndex(0);

        // A null or empty cache shows the loading tip instead of an empty list.
        if ((PortalCache.getIns().getStrokeList() != null) && !PortalCache.getIns().getStrokeList().isEmpty()) {
            strokeView.showContent(true);
            strokeView.refreshStroke(PortalCache.getIns().getStrokeList());
        } else {
            strokeView.showTip(true, context.getResources().getString(R.string.stroke_loading));
        }

        // Runs even when cached data is already shown, so the screen is refreshed in place once
        // the response arrives.
        refreshStrokes();
    }

    @Override
    public void refreshStrokes() {
        OkLogger.i(TAG, "refreshStrokes()------in");
        OkGo.getInstance().post(UrlHelper.getInstance().getStrokeQueryUrl())
                .headers("Lente-Token", HeadHelper.getHeaderParam())
                .execute(new StringCallback() {
                    @Override
                    public String convertSuccess(Response response) throws Exception {
                        String result = super.convertSuccess(response);
                        if (!TextUtils.isEmpty(result)) {
                            PortalCache.getIns().setStrokeList(StrokeHelper.getStrokeList(result));
                        }

                        return result;
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        OkLogger.i(TAG, "refreshStrokes()------onSuccess()------in");
                        strokeView.showContent(true);
                        strokeView.stopRefresh();
                        // Reads the list back from the cache that convertSuccess just filled,
                        // instead of parsing the result string again.
                        strokeView.refreshStroke(PortalCache.getIns().getStrokeList());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        OkLogger.i(TAG, "refreshStrokes()------onError()------in");
                        if (response != null) {
                            OkLogger.e("refreshStrokes()------onError()------response:" + response.toString());
                        }
                        super.onError(call, response, e);
                        strokeView.stopRefresh();
                        // On error a non-empty cached list is kept on screen. With nothing cached,
                        // the error tip replaces the loading text.
                        if ((PortalCache.getIns().getStrokeList() != null) && !PortalCache.getIns().getStrokeList().isEmpty()) {
                            strokeView.showContent(true);
                            strokeView.refreshStroke(PortalCache.getIns().getStrokeList());
                        } else {
                            strokeView.showTip(true, context.getResources().getString(R.string.stroke_error));
                        }
                    }
                });
    }

    @Override
    public int getTagIndex() {
        OkLogger.i(TAG, "getTagIndex()------in");
        return tagIndex;
    }

    @Override
    public void setTagIndex(int tagIndex) {
        OkLogger.i(TAG, "setTagIndex()------in");
        this.tagIndex = tagIndex;
    }
}
