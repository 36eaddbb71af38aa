/*
 * Sends the user's written feedback to the server and reports the result with a toast.
 * sendFeedback builds a JSON body from the current user in PortalCache plus the typed text and
 * posts it to the add-feedback URL. Each of its outcome paths resets the view's submitting state.
 * On success it also clears the input and returns to the mine screen through the main presenter.
 * start only logs, so the view needs no preparation from the presenter.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.com.prirenia.intranet.baselibrary.utils.ToastUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.FeedbackContract;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Describe: 反馈Presenter
 */

public class FeedbackPresenterImpl implements FeedbackContract.FeedbackPresenter {


    private final String TAG = FeedbackPresenterImpl.class.getSimpleName();
    private Context context;// 安卓组件
    private FeedbackContract.FeedbackView feedbackView;// 反馈View
    private MainContract.MainPresenter mainPresenter;// 主页Presenter

    public FeedbackPresenterImpl(@NonNull Context context, @NonNull FeedbackContract.FeedbackView feedbackView, @NonNull MainContract.MainPresenter mainPresenter) {
        this.context = context;
        this.feedbackView = feedbackView;
        this.mainPresenter = mainPresenter;
        this.feedbackView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
    }

    @Override
    public void intent2Mine() {
        OkLogger.i(TAG, "intent2Mine()------in");
        mainPresenter.showMine();
    }

    @Override
    public void sendFeedback(String content) {
        OkLogger.i(TAG, "sendFeedback()------in");
        // With no current user nothing is sent; the else branch resets submitting and shows the
        // feedback_error_tip toast instead.
        if (PortalCache.getIns().getCurUser() != null) {
            Map<String, String> param = new HashMap<>();
            // The userName key holds getUserId and the name key holds getUserName, so the keys do
            // not match the getters they read.
            param.put("userName", PortalCache.getIns().getCurUser().getUserId());
            param.put("name", PortalCache.getIns().getCurUser().getUserName());
            param.put("deptCode", PortalCache.getIns().getCurUser().getDeptCode());
            // content is not checked here, so whatever the view passes is sent.
            param.put("suggestion", content);
            param.put("unit", PortalCache.getIns().getCurUser().getUnitName());
            JSONObject jsonObject = new JSONObject(param);
            OkGo.getInstance().post(UrlHelper.getInstance().getAddFeedbackUrl())
                    .tag(this)
                    .headers("Lente-Token", HeadHelper.getHeaderParam())
                    .upJson(jsonObject)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            // The toast comes first, then submitting is reset and the input is
                            // cleared before leaving, so returning to this screen shows an empty
                            // form.
                            ToastUtil.showShort(context, context.getResources().getString(R.string.feedback_success));
                            feedbackView.setSubmitting(false);
                            feedbackView.clearInput();
                            intent2Mine();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The input is not cleared on error, so the typed text remains for
                            // another attempt.
                            super.onError(call, response, e);
                            feedbackView.setSubmitting(false);
                            ToastUtil.showShort(context, context.getResources().getString(R.string.feedback_failed));
                        }
                    });
        } else {
            feedbackView.setSubmitting(false);
            ToastUtil.showShort(context, context.getResources().getString(R.string.feedback_error_tip));
        }
    }
}
