/*
 * Presenter for the main screen: most methods pass straight through to the MainView, and its own
 * logic reports message ids recorded as read to the push server. start() shows the message view
 * and then sends the report; stop() sends it again, so ids recorded meanwhile go out on leaving.
 * The ids sit in LocalPreference as a comma-separated string under a key prefixed with the current
 * user's id, and the key is removed only after the server accepts them.
 */
package cn.com.prirenia.intranet.hospitalportalnew.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.bean.MessageGroup;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.MainContract;
import cn.com.prirenia.intranet.hospitalportalnew.net.HeadHelper;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.okgo.OkGo;
import cn.com.prirenia.intranet.okgo.callback.StringCallback;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenterImpl implements MainContract.MainPresenter {

    private final String TAG = MainPresenterImpl.class.getSimpleName();

    private Context context;

    private MainContract.MainView mainView;


    /**
     * Registers itself with the view at construction, before start().
     */
    public MainPresenterImpl(@NonNull Context context, @NonNull MainContract.MainView mainView) {

        this.context = context;
        this.mainView = mainView;
        this.mainView.setPresenter(this);
    }

    @Override
    public void start() {
        OkLogger.i(TAG, "start()------in");
        // Message view first, then the read report, which is asynchronous and does not hold up the
        // view.
        showMessage();          //默认展示消息界面
        readMessages();      //标记已读未消息
    }

    @Override
    public void showMessage() {
        OkLogger.i(TAG, "showMessage()------in");
        mainView.showMessage();
    }

    @Override
    public void showFunction() {
        OkLogger.i(TAG, "showFunction()------in");
        mainView.showFunction();
    }

    @Override
    public void showMine() {
        OkLogger.i(TAG, "showMine()------in");
        mainView.showMine();
    }

    @Override
    public void showMineInfo() {
        OkLogger.i(TAG, "showMineInfo()------in");
        mainView.showMineInfo();
    }

    @Override
    public void showContacts() {
        OkLogger.i(TAG, "showContacts()------in");
        mainView.showContacts();
    }

    @Override
    public void showFeedback() {
        OkLogger.i(TAG, "showFeedback()------in");
        mainView.showFeedback();
    }

    @Override
    public void showAbout() {
        OkLogger.i(TAG, "showAbout()------in");
        mainView.showAbout();
    }

    @Override
    public void showReset() {
        OkLogger.i(TAG, "showReset()------in");
        mainView.showReset();
    }

    @Override
    public void removeAllFragments() {
        OkLogger.i(TAG, "removeAllFragments()------in");
        mainView.removeAllFragments();
    }

    @Override
    public void showMessageList(MessageGroup messageGroup) {
        OkLogger.i(TAG, "showMessageList()------in");
        mainView.showMessageList(messageGroup);
    }

    @Override
    public void stop() {
        OkLogger.i(TAG, "stop()------in");
        // Sends any ids recorded while the screen was open.
        readMessages();      //标记已读未消息
    }

    @Override
    public void intent2Login(List<Organization> organizations) {
        OkLogger.i(TAG, "intent2Login()------in");
        mainView.intent2Login(organizations);
    }

    /**
     * 获取本地记录的消息，并标记为已读
     */
    private void readMessages(){
        // Needs a current user in PortalCache both for the preference key and for the push base
        // URI; without one nothing is sent.
        OkLogger.i(TAG, "readMessages()------in");

        /*
         * 当前用户为空
         * */
        if (PortalCache.getIns().getCurUser() == null){
            OkLogger.e(TAG, "readMessages()------current user is empty");
            return;
        }

        /*
         * 获取本地记录的消息
         * */
        String message = (String) LocalPreference.get(context, PortalCache.getIns().getCurUser().getUserId() + "P_READED_MESSAGE", "");
        /*
         * 记录的消息为空
         * */
        if (TextUtils.isEmpty(message) || message.trim().length() <= 1 || message.trim().equalsIgnoreCase("null")){
            // Reached when the trimmed text has at most one character or is the word null, e.g. a
            // lone comma holding no id.
            OkLogger.e(TAG, "readMessages()------no unread message!");
            return;
        }

        /*
         * 整理消息记录，去除首尾的 ","
         * */
        while (message.startsWith(",")){
            // Leading and trailing commas are trimmed so split yields no empty first id; e.g.
            // ",12,34," becomes "12,34" and then ids 12 and 34. A non-numeric id makes
            // Long.valueOf throw, caught below, leaving PrimitiveIds unset.
            message = message.substring(1, message.length());
        }
        while (message.endsWith(",")){
            message = message.substring(0, message.length() - 1);
        }

        // Joins the user's own push base URI with the method path from UrlHelper, not the login
        // host.
        String url = PortalCache.getIns().getCurUser().getPushBaseUri() + UrlHelper.getInstance().getMessageReadMethod();

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            String[] ids = message.split(",");
            for (int i = 0; i < ids.length; i++){
                jsonArray.put(Long.valueOf(ids[i]));
            }
            jsonObject.put("PrimitiveIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        OkGo.getInstance().post(url)      //请求方式和请求url
                .tag(this)                       //请求的 tag, 主要用于取消对应的请求
                .headers("LinePhoneToken", HeadHelper.getHeaderParam())
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        OkLogger.d(TAG, "readMessages()------onSuccess");
                        // The user is checked again when the response arrives and the key is
                        // rebuilt from the user current at that moment.
                        if (PortalCache.getIns().getCurUser() != null)
                            LocalPreference.remove(context, PortalCache.getIns().getCurUser().getUserId() + "P_READED_MESSAGE");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On failure the stored ids stay, so the next start() or stop() sends them
                        // again.
                        OkLogger.d(TAG, "readMessages()------onError");
                        super.onError(call, response, e);
                    }
                });
    }
}
