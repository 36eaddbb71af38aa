/*
 * Shows a patient's treatment entries as HTML pages, with a horizontal strip of tags for switching
 * between them. The presenter holds the entry array and the selected index (getTreatArray,
 * getIndex, setIndex). showContent reads the index, checks it, rebuilds the tag strip through
 * checkTags and loads the chosen entry's HTML into the web view. Clicking a tag stores its
 * position with setIndex and calls showContent again on the same array. measureTags sizes the tags
 * to the window width, and pull-to-refresh on either layout calls doRefresh until showTip or
 * showContent stops the spinners.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.BaseFragment;
import cn.com.prirenia.intranet.baselibrary.customview.WebView4Scroll;
import cn.com.prirenia.intranet.baselibrary.utils.WindowUtil;
import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.bean.PatientTreat;
import cn.com.prirenia.intranet.hospitalportalnew.contract.TreatContract;
import cn.com.prirenia.intranet.hospitalportalnew.pop.PopUtil;
import cn.com.prirenia.intranet.okgo.utils.OkLogger;

public class TreatFragment extends BaseFragment implements TreatContract.TreatView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * getContentView starts it only when it is set. showContent, onClick and onRefresh call it
     * directly, so it must be set before the user interacts.
     */
    private TreatContract.TreatPresenter treatPresenter;//定义presenter对象

    private TextView textView_title;
    private SwipeRefreshLayout swipeRefreshLayout_web;
    private WebView4Scroll webView4Scroll_html;
    /**
     * This tip layout and the web layout are shown one at a time, so pull-to-refresh is available
     * whether the page or the tip is visible.
     */
    private SwipeRefreshLayout swipeRefreshLayout_tip;
    private TextView textView_tip;
    /**
     * Hosts linearLayout_tags, whose children checkTags recreates on every showContent.
     */
    private HorizontalScrollView horizontalScrollView_tags;
    private LinearLayout linearLayout_tags;

    //--------------------------------------------------launcher--------------------------------------------------

    public static TreatFragment newInstance(Bundle args) {
        TreatFragment fragment = new TreatFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    //--------------------------------------------------presenter_res--------------------------------------------------

    @Override
    public TreatContract.TreatPresenter getPresenter() {
        OkLogger.i(TAG, "getPresenter()------in");
        return treatPresenter;
    }

    @Override
    public void setPresenter(TreatContract.TreatPresenter presenter) {
        OkLogger.i(TAG, "setPresenter()------in");
        treatPresenter = presenter;
    }

    @Override
    public void showTip(boolean isShow, String tip) {//停止刷新，切换提示与网页的显示
        OkLogger.i(TAG, "showTip()------in");
        // Spinners on both layouts are cleared whenever a result arrives, including an empty one.
        stopRefresh();
        swipeRefreshLayout_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        swipeRefreshLayout_web.setVisibility(isShow ? View.GONE : View.VISIBLE);
        textView_tip.setText(tip);
    }

    @Override
    public void showContent(boolean isShow, final SparseArrayCompat<PatientTreat> array) {
        OkLogger.i(TAG, "showContent()------in");
        stopRefresh(); //停止刷新
        if (array == null || array.size() == 0) {//数组为空时显示提示
            showTip(true, fContext.getResources().getString(R.string.treat_empty));//tip显示无用药资料
        } else {
            final int index = treatPresenter.getIndex();//获取坐标
            // An out-of-range index is only logged, and the screen keeps whatever it showed
            // before.
            if (index < 0 || index >= array.size()) {//审核坐标是否合理，合理即按照坐标值从tags显示到htmlContent
                OkLogger.e(TAG, "showContent()------tag index out of bounds");
            } else {
                if (checkTags(index, array)) {//tags可以显示时展示该坐标的内容，否则tip显示无数据
                    // Visibility switches only once the strip is built. Passing isShow false would
                    // show the tip layout with its previous text.
                    swipeRefreshLayout_tip.setVisibility(isShow ? View.GONE : View.VISIBLE);
                    swipeRefreshLayout_web.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    PatientTreat patientTreat = array.get(index);//坐标值的成员
                    if (patientTreat != null) {
                        String html = patientTreat.getHtmlContent();
                        // Blank HTML, or the literal "null" in any case, is skipped and the web
                        // view keeps its previous page. For example, "  NULL " trims to "NULL" and
                        // is skipped.
                        if (!TextUtils.isEmpty(html) && html.trim().length() > 0 && !html.trim().equalsIgnoreCase("null")) {
                            //将HtmlContent加载到网页控件
                            webView4Scroll_html.loadDataWithBaseURL(null, html, MimeTypeMap.getSingleton().getMimeTypeFromExtension("html"), "UTF-8", null);
                            // Resets the scroll so that switching tags starts the new page at the
                            // top.
                            webView4Scroll_html.scrollTo(0, 0);
                            webView4Scroll_html.requestFocus();
                        }
                    }
                } else {
                    showTip(true, fContext.getResources().getString(R.string.treat_empty));//tip显示无数据
                }
            }
        }
    }

    /**
     * Rebuilds the tag strip from scratch on each call. A tag is created for every entry, each a
     * tagNumber-th of the window wide, so the strip scrolls to the entries past one window width.
     * The tag whose position equals index gets the selected background.
     * Returns false, with the strip hidden, when index is out of range or no tag count fits.
     */
    private boolean checkTags(final int index, final SparseArrayCompat<PatientTreat> array) {
        OkLogger.i(TAG, "checkTags()------in");
        if (index < 0 || array == null || index >= array.size()) {
            horizontalScrollView_tags.setVisibility(View.GONE);//隐藏tags区域
            return false;
        }
        // The count starts at 1 so that measureTags grows it one entry at a time.
        int tagNumber = measureTags(1, array);//计算一屏可显示的tag数量
        if (tagNumber <= 0 || tagNumber > array.size()) {//tags区域隐藏
            OkLogger.e(TAG, "checkTags()------can not show tags, key's size too large!");
            horizontalScrollView_tags.setVisibility(View.GONE);
            return false;
        } else {//点击单个tag会将该坐标的资料显示在网页控件
            horizontalScrollView_tags.setVisibility(View.VISIBLE);
            linearLayout_tags.removeAllViews();//移除所有view
            // Integer division drops any remainder. For example, a 1080 px window with tagNumber 7
            // gives 154 px tags (1078 px per window). Five entries at tagNumber 3 give 360 px tags
            // and a 1800 px strip that scrolls.
            int width = (WindowUtil.getWindowWidth(fContext)) / tagNumber;//窗口宽度平分给每个tag
            for (int i = 0; i < array.size(); i++) {
                final PatientTreat tem = array.get(i);//读取资料放到临时项
                // Each listener needs its own final copy of the position, because the loop
                // variable cannot be captured.
                final int temIndex = i;//临时序号
                TextView textView = new TextView(fContext);
                textView.setGravity(Gravity.CENTER);//居中
                textView.setText(tem.getMenuKey());//文本是资料的名字
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setMaxLines(1);
                textView.setTextColor(fContext.getResources().getColor(R.color.colorTextDark));
                //当前选中的tag使用选中样式，否则为正常样式
                if (i == index) {
                    textView.setBackgroundResource(R.drawable.layer_tag_bg_selected);
                } else {
                    textView.setBackgroundResource(R.drawable.layer_tag_bg);
                }
                textView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The strip is rebuilt by showContent, so the selected background moves to
                        // the clicked tag.
                        treatPresenter.setIndex(temIndex);
                        showContent(true, array);//显示该坐标的内容
                    }
                });
                linearLayout_tags.addView(textView);
            }
        }
        return true;
    }

    /**
     * The number of tags that fit in one window width: while the first number tags (names plus
     * margins) are narrower than the window, the next count is measured. Starting from 1, the
     * result is 0 when the first name alone does not fit, and array.size() when all fit.
     */
    private int measureTags(int number, final SparseArrayCompat<PatientTreat> array) {
        OkLogger.i(TAG, "measureTags()------in");
        if (array == null || array.size() == 0) {//数组为空，方法终结
            return 0;
        }
        // Base case: a count past array.size() means every tag fit.
        if (number > array.size()) {
            return number - 1;
        }
        // This TextView is never added to the layout. It only supplies a Paint with the same 16sp
        // setting that checkTags uses for its tags, so measured widths match what is drawn.
        TextView textView = new TextView(fContext);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        try {
            int contentWidth = WindowUtil.getWindowWidth(fContext);//contentWidth是窗口宽度
            // Each tag is charged both horizontal margins.
            int margin = fContext.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal) * 2;//左右边距之和
            int tagsWidth = 0;//tags区域x宽度
            for (int i = 0; i < number; i++) {
                String name = array.get(i).getMenuKey();//资料的名字
                // An entry with an empty name adds nothing, not even its margin.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // Example with margin 64: names of 300 and 400 px give 364 for number 1, which
                // fits a 1080 px window, and 828 for number 2. With two entries, the next call has
                // number 3 past the size and returns 2.
                tagsWidth += (textView.getPaint().measureText(name) + margin);//每个tag的宽度
            }
            // A strict comparison means a total exactly equal to the window width counts as not
            // fitting. Recursion goes at most array.size() + 1 calls deep.
            if (contentWidth > tagsWidth) {
                return measureTags(number + 1, array);
            }
        } catch (Exception e) {
            // Any failure while measuring, such as a null entry, ends the search with the last
            // count that fitted.
            e.printStackTrace();
        }
        return number - 1;
    }

    @Override
    public void finishOut() {
        OkLogger.i(TAG, "showTip()------in");
        // Finishes the host activity, closing the whole page.
        super.getActivity().finish();
    }

    @Override
    public void stopRefresh() {//swipe-tip和swipe-web停止刷新
        OkLogger.i(TAG, "stopRefresh()------in");
        // Both layouts are null until findViews runs, so a call made earlier is ignored rather
        // than failing.
        if (swipeRefreshLayout_web != null)
            swipeRefreshLayout_web.setRefreshing(false);
        if (swipeRefreshLayout_tip != null)
            swipeRefreshLayout_tip.setRefreshing(false);
    }

    @Override
    public void setTitle(String title) {//标题栏（大标题）
        OkLogger.i(TAG, "setTitle()------in");
        // Null, whitespace-only or literal "null" titles fall back to the default title string
        // resource.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0 || title.trim().equalsIgnoreCase("null")) {
            textView_title.setText(R.string.patient_browser_title);//标题为空或者不存在，引用xml资料配置
        } else {
            if (textView_title != null) {
                textView_title.setText(title);//标题为title
            }
        }
    }

    //--------------------------------------------------view--------------------------------------------------

    @Override
    public View getContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        OkLogger.i(TAG, "getContentView()------in");
        View root = inflater.inflate(R.layout.fragment_treat, container, false);//获取view
        findViews(root);//初始化
        // Unlike the presenter call in getContentView of TransmitFragment, a missing presenter
        // here simply skips start().
        if (treatPresenter != null) {
            treatPresenter.start();// 此处Presenter开始初始化Logic
        }
        return root;
    }

    private void findViews(View view) {
        OkLogger.i(TAG, "findViews()------in");
        ImageView imageView_back = (ImageView) view.findViewById(R.id.fragment_treat_image_back);
        textView_title = (TextView) view.findViewById(R.id.fragment_treat_text_title);
        horizontalScrollView_tags = (HorizontalScrollView) view.findViewById(R.id.fragment_treat_scroll_tags);
        linearLayout_tags = (LinearLayout) view.findViewById(R.id.fragment_treat_linear_tags);
        swipeRefreshLayout_web = (SwipeRefreshLayout) view.findViewById(R.id.fragment_treat_refresh_web);
        webView4Scroll_html = (WebView4Scroll) view.findViewById(R.id.fragment_treat_web_html);
        swipeRefreshLayout_tip = (SwipeRefreshLayout) view.findViewById(R.id.fragment_treat_refresh_tip);
        textView_tip = (TextView) view.findViewById(R.id.fragment_treat_text_tip);

        webView4Scroll_html.getSettings().setJavaScriptEnabled(true);//启用JS，否则不能解析网页中的脚本
        swipeRefreshLayout_web.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_web.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_web.setOnRefreshListener(this);//监听swipe-web-刷新
        swipeRefreshLayout_tip.setColorSchemeColors(fContext.getResources().getColor(R.color.colorTextWhite));
        swipeRefreshLayout_tip.setProgressBackgroundColorSchemeColor(fContext.getResources().getColor(R.color.colorPrimary));
        swipeRefreshLayout_tip.setOnRefreshListener(this);//监听swipe-tip-刷新
        imageView_back.setOnClickListener(this);
        webView4Scroll_html.setScrollLayout(swipeRefreshLayout_web);//网页滚动与swipe-web刷新联动
    }

    @Override
    public void onClick(View view) {
        OkLogger.i(TAG, "onClick()------in");
        switch (view.getId()) {
            case R.id.fragment_treat_image_back://返回-页面关闭
                finishOut();
                break;
            case R.id.fragment_treat_web_html://网页弹窗显示
                // Opens the popup for the entry at the presenter's current index, taken from the
                // presenter's own array rather than from the one last passed to showContent.
                PopUtil.showTreatWeb(fContext, webView4Scroll_html, treatPresenter.getTreatArray().get(treatPresenter.getIndex()));
                break;
        }
    }

    @Override
    public void onRefresh() {
        OkLogger.i(TAG, "onRefresh()------in");
        // Both spinners are switched on because either layout may be the visible one, and
        // stopRefresh later clears both.
        if (swipeRefreshLayout_web != null)
            swipeRefreshLayout_web.setRefreshing(true);
        if (swipeRefreshLayout_tip != null)
            swipeRefreshLayout_tip.setRefreshing(true);
        treatPresenter.doRefresh();//刷新执行
    }
}
