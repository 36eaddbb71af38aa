/*
 * Builds the list of functions for the function screen from the function_array string resource.
 * The BI entry is dropped when the current user has no usable BI address. start filters the array
 * in resource order and passes the result to the view once. With an empty array the view is not
 * called at all.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.FunctionContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 功能界面Presenter
 */

public class FunctionPresenterImpl implements FunctionContract.FunctionPresenter {

    private final String TAG = FunctionPresenterImpl.class.getSimpleName();
    private Context context;
    private FunctionContract.FunctionView functionView;

    public FunctionPresenterImpl(@NonNull Context context,
                                 @NonNull FunctionContract.FunctionView functionView) {
        this.context = context;
        this.functionView = functionView;
        this.functionView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        String[] funArray = context.getResources().getStringArray(R.array.function_array);
        if (funArray != null && funArray.length > 0) {
            List<String> arrayList = new ArrayList<>();
            for (int i = 0; i < funArray.length; i++) {
                // 当前用户没有有效的BI地址时，不显示BI功能
                if (context.getResources().getString(R.string.function_bi).equals(funArray[i])
                        && PortalCache.getIns().getCurUser() != null
                        && (TextUtils.isEmpty(PortalCache.getIns().getCurUser().getBiUrl()) ||
                        PortalCache.getIns().getCurUser().getBiUrl().trim().length() == 0 ||
                        PortalCache.getIns().getCurUser().getBiUrl().trim().equalsIgnoreCase("null"))) {
                    // An entry is skipped only when it equals the function_bi string, a user is
                    // logged in, and the BI url is empty, blank after trimming, or the text null
                    // in any letter case. For example, a url of "  NULL " is trimmed, matches, and
                    // hides BI. With no current user the BI entry is kept.
                    continue;
                }
                arrayList.add(funArray[i]);
            }
            functionView.showFunctions(arrayList);
        }
    }
}
