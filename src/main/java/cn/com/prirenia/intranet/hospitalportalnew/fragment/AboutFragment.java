/*
 * Shows an about page with a fixed version text and a back image that asks the presenter to go to
 * the personal center. The presenter is started once the layout is inflated and its views are
 * found.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.contract.AboutContract;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class AboutFragment extends BaseFragment implements AboutContract.AboutView {
    private AboutContract.AboutPresenter aboutPresenter;

    private TextView textVeiw_version;
    private TextView textVeiw_partment;
    private ImageView imageView_back;

    /**
     * Arguments are attached only when data is non-null.
     */
    public static AboutFragment newInstance(Bundle data){
        AboutFragment aboutFragment = new AboutFragment();
        if(data != null)aboutFragment.setArguments(data);

        return aboutFragment;
    }

    @Override
    public AboutContract.AboutPresenter getPresenter() {
        OkLogger.i(TAG,"setPresenter()------in");

        return aboutPresenter;
    }

    @Override
    public void setPresenter(AboutContract.AboutPresenter presenter) {
        OkLogger.i(TAG,"setPresenter()------in");
        this.aboutPresenter = presenter;
    }

    @Override
    public void setViews() {
        // The version shown is a literal in this method, so it changes only when this code
        // changes.
        OkLogger.i(TAG,"setViews()------in");

        //显示版本号
        textVeiw_version.setText("1.4.55191");
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG,"onClick()------in");

        switch (v.getId()) {
            // The back image leads to intent2Mine; other ids are ignored.
            case R.id.fragment_about_image_back:
                //返回到个人中心
                aboutPresenter.intent2Mine();

                break;
            default:
                break;
        }
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG,"getContentView()------in");

        View bodyView = inflater.inflate(R.layout.fragment_about,container,false);

        // findViews runs before start, so any view callback made during start finds its views
        // already assigned.
        findViews(bodyView);

        // Called without a null check, so setPresenter must have run before the view is created.
        aboutPresenter.start();

        return bodyView;
    }

    //查找View
    private void findViews(View bodyView){
        OkLogger.i(TAG,"findViews()------in");

        imageView_back = (ImageView)bodyView.findViewById(R.id.fragment_about_image_back);
        textVeiw_version = (TextView)bodyView.findViewById(R.id.fragment_about_text_version);
        textVeiw_partment = (TextView)bodyView.findViewById(R.id.fragment_about_text_partment);

        // Only the back image gets a click listener, and the fragment itself is that listener.
        imageView_back.setOnClickListener(this);
    }
}
