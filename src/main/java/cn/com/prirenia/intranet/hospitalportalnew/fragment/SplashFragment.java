/*
 * Shows a splash image, reads the saved server address and user info from local preferences, and
 * two seconds later passes both to the presenter's intent2Next.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.SplashContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class SplashFragment extends BaseFragment implements SplashContract.SplashView {

    private SplashContract.SplashPresenter splashPresenter;

    private ImageView imageView_splash;

    /**
     * Read in getContentView and captured by the delayed task scheduled there.
     */
    private String serverUrl;
    private String userInfo;

    public static SplashFragment newInstance(Bundle args) {
        SplashFragment fragment = new SplashFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        // Each call inflates a new view and schedules its own delayed hand-off.
        View contentView = inflater.inflate(R.layout.fragment_splash, container, false);
        findViews(contentView);
        // The saved server address (set by the reset screens) is used; the default applies until
        // one is saved.
        serverUrl = (String) LocalPreference.get(fContext, "P_SERVER", "https://hospital-portal-api.example");
        // Writing back the value just read stores the default on first launch, so P_SERVER is
        // saved from then on.
        LocalPreference.put(fContext, "P_SERVER", serverUrl);
        // An empty string is the value when no user was saved. This cast, like the one above,
        // expects a String to be stored.
        userInfo = (String) LocalPreference.get(fContext, "P_USER", "");
        // Runs on the main thread 2000 ms after creation. splashPresenter must be set by then.
        // Nothing is done once this screen was removed or destroyed meanwhile.
        imageView_splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    splashPresenter.intent2Next(serverUrl, userInfo);
                }
            }
        }, 2000);
        return contentView;
    }

    @Override
    public SplashContract.SplashPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return splashPresenter;
    }

    @Override
    public void setPresenter(SplashContract.SplashPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        this.splashPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        // Every id falls to the empty default, so clicks do nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        imageView_splash = view.findViewById(R.id.fragment_splash_image_splash);
    }

}
