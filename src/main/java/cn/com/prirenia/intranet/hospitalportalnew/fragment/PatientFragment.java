/*
 * Shows the patient list in a two-column grid with a search box and a department filter popup, and
 * serves as the view side of a presenter contract. User actions go to the presenter: typing, the
 * clear icon, a filter choice, and pull-to-refresh on either the list or the empty-tip panel. The
 * presenter answers through refreshPatients, showTip and the refresh calls. The presenter's
 * current view department is state shared by the text watcher, onItemClick and onRefresh, each of
 * which reads or resets it. setPresenter must run before the view is created, because
 * getContentView calls start() with no null check.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.GridItemDecoration;
import cn.com.prirenia.intranet.baselibrary.customview.recycler.RecylerviewItemClickListener;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.PatientAdapter;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Patient;
import cn.com.prirenia.intranet.hospitalportalnew.bean.ViewDept;
import cn.com.prirenia.intranet.hospitalportalnew.bean.helper.ViewDeptHelper;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.contract.PatientContract;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

import java.util.ArrayList;
import java.util.List;

public class PatientFragment extends BaseFragment implements PatientContract.PatientView, RecylerviewItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View topHidden;

    /**
     * Its text drives filtering through textWatcher, and refreshPatients quotes it in the
     * empty-result message.
     */
    private EditText editText_serach;
    /**
     * Clear icon, shown only while the search box holds text.
     */
    private ImageView imageView_delete;
    /**
     * This layout wraps the list and swipeRefreshLayout_tip wraps the tip panel, so
     * pull-to-refresh works whichever one is visible; both report to onRefresh and are switched on
     * and off together.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout relativeLayout_body;
    private RelativeLayout relativeLayout_tip;
    private TextView textView_tip;
    private PatientAdapter patientAdapter;
    private SwipeRefreshLayout swipeRefreshLayout_tip;
    /**
     * Arguments are attached only when a bundle is given; a null bundle leaves them unset.
     */
    public static PatientFragment newInstance(Bundle bundle) {
        PatientFragment instance = new PatientFragment();
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onClick(View v) {
        OkLogger.i(TAG, "onClick()------in");
        InputMethodManager imm = (InputMethodManager) fContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 从控件所在的窗口中隐藏
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText_serach.getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.fragment_patient_image_delete:
                // Clearing the text fires the attached watcher, which resets the department and
                // then refilters or reloads.
                setSearchEmpty();
                break;

            case R.id.fragment_patient_image_find:
                // The popup lists the current user's view departments, so with no user the click
                // does nothing. Any open popup is dismissed first, and the choice returns through
                // onItemClick.
                if (PortalCache.getIns().getCurUser() != null) {
                    PopUtil.dismissPopup();
                    PopUtil.showPatientFilter(fContext, v, PortalCache.getIns().getCurUser().getViewDepartment(), this);
                }
                break;
        }

    }

    private PatientContract.PatientPresenter patientPresenter;

    @Override
    public PatientContract.PatientPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return patientPresenter;
    }

    @Override
    public void setPresenter(PatientContract.PatientPresenter presenter) {
        OkLogger.i(TAG, "onClick()------in");
        patientPresenter = presenter;
    }

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findViews runs first so that the fields the presenter's callbacks use are bound before
        // start().
        View contentView = inflater.inflate(R.layout.fragment_patient, container, false);
        findViews(contentView);
        patientPresenter.start();
        return contentView;
    }

    private void findViews(View contentView) {
        OkLogger.i(TAG, "findViews()------in");
        topHidden = contentView.findViewById(R.id.fragment_patient_view_top_hidden);

        ImageView imageView_search = (ImageView) contentView.findViewById(R.id.fragment_patient_image_search);
        ImageView imageView_find = (ImageView) contentView.findViewById(R.id.fragment_patient_image_find);
        imageView_delete = (ImageView) contentView.findViewById(R.id.fragment_patient_image_delete);
        editText_serach = (EditText) contentView.findViewById(R.id.fragment_patient_edit_search);

        relativeLayout_body = (RelativeLayout) contentView.findViewById(R.id.fragment_patient_relative_body);
        relativeLayout_tip = (RelativeLayout) contentView.findViewById(R.id.fragment_patient_relative_tip);
        LinearLayout frmLinearLayout_containner = (LinearLayout) contentView.findViewById(R.id.fragment_patient_linear_content);
        textView_tip = (TextView) contentView.findViewById(R.id.fragment_patient_text_tip);

        RecyclerView mRecycler = (RecyclerView) contentView.findViewById(R.id.fragment_patient_recycler);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_patient_swipe_refresh_layout);
        swipeRefreshLayout_tip = (SwipeRefreshLayout) contentView.findViewById(R.id.fragment_patient_swipe_refresh_layout_tip);

        imageView_delete.setOnClickListener(this);
        imageView_find.setOnClickListener(this);
        // The icon starts hidden to match the empty search box.
        imageView_delete.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout_tip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tip.setOnRefreshListener(this);

        // Two columns; the adapter begins with an empty list, and this fragment receives its item
        // clicks.
        GridLayoutManager layoutManager = new GridLayoutManager(fContext, 2);
        mRecycler.setLayoutManager(layoutManager);
        GridItemDecoration decoration = new GridItemDecoration(fContext.getResources().getColor(R.color.colorDivider));
        mRecycler.addItemDecoration(decoration);
        patientAdapter = new PatientAdapter(fContext, new ArrayList<Patient>(), this);
        mRecycler.setAdapter(patientAdapter);
        mRecycler.setItemAnimator(new DefaultItemAnimator());

        // The watcher is attached after every view it touches has been bound.
        editText_serach.addTextChangedListener(textWatcher);

    }

    @Override
    public void showTip(boolean isTip, String tip) {
        OkLogger.i(TAG, "showTip()------in");
        relativeLayout_tip.setVisibility(isTip ? View.VISIBLE : View.GONE);
        relativeLayout_body.setVisibility(!isTip ? View.VISIBLE : View.GONE);
        textView_tip.setText(tip);
    }


    @Override
    public void showContent(boolean isShowContent) {
        OkLogger.i(TAG, "showContent()------in");
        relativeLayout_tip.setVisibility(isShowContent ? View.GONE : View.VISIBLE);
        relativeLayout_body.setVisibility(!isShowContent ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshPatients(List<Patient> patientList) {
        OkLogger.i(TAG, "refreshPatients()------in");
        stopRefresh();
        if (patientList == null) {
            patientList = new ArrayList<>();
        }
        patientAdapter.setPatientList(patientList);
        patientAdapter.notifyDataSetChanged();
        if (patientList == null || patientList.isEmpty()) {
            String seaString = editText_serach.getText().toString();
            if (!TextUtils.isEmpty(seaString)) {
                showTip(true, "暂无满足“" + seaString + "”条件的的病人");
            } else {
                showTip(true, fContext.getResources().getString(R.string.patient_empty));
            }

        } else {
            showContent(true);
        }
    }

    @Override
    public void stopRefresh() {
        OkLogger.i(TAG, "stopRefresh()------in");
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (swipeRefreshLayout_tip != null) {
            swipeRefreshLayout_tip.setRefreshing(false);
        }
    }

    @Override
    public void startRefresh() {
        OkLogger.i(TAG, "startRefresh()------in");
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (swipeRefreshLayout_tip != null) {
            swipeRefreshLayout_tip.setRefreshing(true);
        }
    }

    @Override
    public void setSearchEmpty() {
        OkLogger.i(TAG, "setSearchEmpty()------in");
        editText_serach.setText("");
    }

    @Override
    public void setSearchHint(String hint) {
        OkLogger.i(TAG, "setSearchHint()------in");
        if (!TextUtils.isEmpty(hint) && hint.trim().length() != 0 && !hint.trim().equalsIgnoreCase("null")) {
            editText_serach.removeTextChangedListener(textWatcher);
            editText_serach.setText(hint);
            editText_serach.addTextChangedListener(textWatcher);
            // The watcher was off during setText, so the clear icon is made visible here directly.
            imageView_delete.setVisibility(TextUtils.isEmpty(hint) ? View.INVISIBLE : View.VISIBLE);
        } else {
            editText_serach.setText("");
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        OkLogger.i(TAG, "onItemClick()------in");
        if (data instanceof Patient) {
            Patient cruPatient = (Patient) data;
            patientPresenter.showPatientBrowser(cruPatient);
        } else if (data instanceof ViewDept) {
            // A department choice closes the popup, stores the department on the presenter,
            // filters by it, and puts its name in the search box.
            PopUtil.dismissPopup();
            ViewDept viewDept = (ViewDept) data;
            patientPresenter.setViewDept(viewDept);
            if (viewDept != null) {
                patientPresenter.deptFilter(viewDept);
                setSearchHint(viewDept.getDeptName());

            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String keyWord = s.toString();
            OkLogger.i(TAG, "afterTextChanged()------" + s);
            if (TextUtils.isEmpty(keyWord)) {
                imageView_delete.setVisibility(View.INVISIBLE);
            } else {
                imageView_delete.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(keyWord) && patientPresenter.getViewDept() != null && "all".equalsIgnoreCase(patientPresenter.getViewDept().getDeptCode())) {
                patientPresenter.setViewDept(null);
                onRefresh();
            } else if (TextUtils.isEmpty(keyWord)) {
                patientPresenter.setViewDept(null);
                patientPresenter.doFilter(keyWord);
            } else {
                patientPresenter.doFilter(keyWord);
            }
        }
    };

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        if (PortalCache.getIns().getCurUser() == null || TextUtils.isEmpty(PortalCache.getIns().getCurUser().getDeptCode())) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout_tip.setRefreshing(false);
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout_tip.setRefreshing(true);
        String viewIds = "";
        // For the "all" department the request uses the literal "[all]"; otherwise the ids are
        // built from the user's view departments through ViewDeptHelper.
        if (patientPresenter.getViewDept() != null && "all".equalsIgnoreCase(patientPresenter.getViewDept().getDeptCode())) {
            viewIds = "[all]";
            patientPresenter.getPatientData(viewIds);
        } else {
            List<ViewDept> viewDeptList = ViewDeptHelper.getViewDeptList(PortalCache.getIns().getCurUser().getViewDepartment());
            viewIds = ViewDeptHelper.getViewDeptIds(viewDeptList);
            patientPresenter.getPatientData(viewIds);
        }

    }

}
