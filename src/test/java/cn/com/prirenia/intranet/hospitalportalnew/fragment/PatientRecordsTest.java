/*
 * Tests the in-patient list and one patient's records against the test server, walking the taps a
 * user makes and checking only what shows on screen. The helpers at the end build the route in
 * order: openPatients logs in and opens the list, openPatient taps a card and builds the browser
 * activity from the started intent, and openTab then taps one record tab. Lookups go through find,
 * row and shownTexts, which walk only shown views, so texts of hidden tabs or collapsed rows never
 * count. useData and startedServer change the server's JSON before a step, and patient locates one
 * patient in it by Id.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.adapter.ThermometerAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * In-patients and their records, reached as a user does: functions grid, in-patients, a patient
 * card, then the record tabs. Patient P0008 (何志远, 神经内科) and P0009 (邓美华, 心血管内科) of
 * the stand-in's data are this test's own. The screen is tall enough to lay out every row.
 */
@Config(qualifiers = "h3000dp")
public class PatientRecordsTest extends ServerTestBase {

    @Test
    public void patientsOfViewableDepartmentsFilteredByDepartment() {
        // For the first account the list holds both test patients, who belong to two different
        // departments.
        MoreOptionActivity list = openPatients("zhangwei", "Zw123456");
        assertTrue(cards(list).containsAll(Arrays.asList("何志远", "邓美华")));

        pickDepartment(list, "急诊科");
        // Picking a department writes its name into the search box and limits every shown card to
        // that department.
        assertEquals("急诊科", text(root(list), R.id.fragment_patient_edit_search));
        assertEquals(Collections.singleton("急诊科"), new HashSet<>(shownTexts(root(list), R.id.itemview_patient_text_deptName)));
        assertFalse(cards(list).contains("何志远"));

        // The whole-hospital entry loads the list again over the network, hence the wait before
        // the other department's patient is expected.
        pickDepartment(list, "全院患者");
        waitUntil(() -> cards(list).contains("邓美华"));
        assertTrue(cards(list).contains("何志远"));
        assertTrue(shownTexts(root(list), R.id.itemview_patient_text_deptName).contains("心血管内科"));
    }

    @Test
    public void allPatientsLoadAgainAfterTheirLoadFailed() throws Exception {
        MoreOptionActivity list = openPatients("zhangwei", "Zw123456");
        SwipeRefreshLayout refresh = list.findViewById(R.id.fragment_patient_swipe_refresh_layout);
        // The port is kept so the restarted server comes up at the same address the app already
        // uses.
        int port = server.getPort();
        server.stop();
        pickDepartment(list, "全院患者");
        // The failure tip is read only once refreshing has stopped, since the load has to end
        // before it appears.
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals("患者加载失败", text(root(list), R.id.fragment_patient_text_tip));

        // The restarted server serves one extra patient, copied from P0009 with a new Id and name;
        // seeing that name proves the list was loaded anew rather than kept from before the
        // failure.
        server = startedServer(port, data -> {
            JsonObject patient = patient(data, "P0009").deepCopy();
            patient.addProperty("Id", "P0010");
            patient.addProperty("Name", "许文杰");
            data.getAsJsonArray("Patients").add(patient);
        });
        pickDepartment(list, "全院患者");
        waitUntil(() -> cards(list).contains("许文杰"));
    }

    @Test
    public void oneDepartmentOnlyAndPullToRefreshShowsNewAdmission() throws Exception {
        MoreOptionActivity list = openPatients("liuna", "Ln123456");
        assertTrue(cards(list).contains("何志远"));
        assertFalse(cards(list).contains("邓美华"));
        assertEquals(Collections.singleton("神经内科"), new HashSet<>(shownTexts(root(list), R.id.itemview_patient_text_deptName)));
        // Id 0 collects every shown text, so the diagnoses on the cards are checked without
        // knowing their view ids.
        assertTrue(shownTexts(root(list), 0).containsAll(Arrays.asList("右侧基底节区脑出血", "高血压3级")));

        // Changes what the server serves from now on: a new patient admitted to the same
        // department code, and the existing P0008 losing its DetailsInfo.
        useData(data -> {
            JsonObject patient = patient(data, "P0009").deepCopy();
            patient.addProperty("Id", "P0010");
            patient.addProperty("Name", "许文杰");
            patient.addProperty("DeptCode", "N01");
            // The time is written as Shanghai wall time after taking the default zone's raw offset
            // and one day off now; with a UTC default zone that is exactly 24 hours ago, which the
            // card must show as one day.
            patient.addProperty("IncomeDate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"))
                    .format(Instant.now().minusMillis(TimeZone.getDefault().getRawOffset()).minus(Duration.ofDays(1))));
            data.getAsJsonArray("Patients").add(patient);
            // With DetailsInfo gone, the card bound again must drop the extra rows it showed
            // before.
            patient(data, "P0008").remove("DetailsInfo");
        });
        ((PatientFragment) fragmentIn(list, R.id.activity_more_frame_content)).onRefresh();
        // onRefresh is the fragment's pull-to-refresh path; the new name shows once the reloaded
        // list has bound.
        waitUntil(() -> cards(list).contains("许文杰"));
        // A card bound anew shows no details of the patient it showed before.
        assertEquals(0, ((ViewGroup) row(root(list), "何志远", R.id.itemview_patient_linear_content)
                .findViewById(R.id.itemview_patient_linear_extra)).getChildCount());
        // One day since admission is shown as 1天.
        assertEquals("1天", text(row(root(list), "许文杰", R.id.itemview_patient_linear_content), R.id.itemview_patient_text_day));
    }

    @Test
    public void searchBoxMatchesFieldsAndNursingLevelTexts() {
        MoreOptionActivity list = openPatients("liuna", "Ln123456");
        TextView search = list.findViewById(R.id.fragment_patient_edit_search);
        // The full count is kept to check that clearing the search restores every card.
        int all = cards(list).size();

        // Each value hits a different field of the same patient, among them its Id, identity
        // number and a diagnosis; the value also serves as the failure message.
        for (String value : new String[] {"何志远", "23", "P0008", "440101196106180031", "高血压3级"}) {
            search.setText(value);
            assertEquals(value, Arrays.asList("何志远"), cards(list));
        }
        // Nursing level and condition texts are matched as well, and the cards keep the list's own
        // order.
        search.setText("一级护理");
        assertEquals(Arrays.asList("王秀英", "何志远"), cards(list));
        search.setText("病危");
        assertEquals(Arrays.asList("李建国"), cards(list));

        search.setText("无此人");
        assertTrue(cards(list).isEmpty());
        // An empty result shows a tip that quotes the query.
        assertEquals("暂无满足“无此人”条件的的病人", text(root(list), R.id.fragment_patient_text_tip));
        // The delete image clears the search, so every card comes back.
        list.findViewById(R.id.fragment_patient_image_delete).performClick();
        assertEquals(all, cards(list).size());
    }

    @Test
    public void patientOpensInNativeBrowserWithoutBrowserAddress() {
        // For the second account the card opens PatientBrowserFragment, whose five record tabs
        // must all be shown.
        MoreOptionActivity browser = openPatient("liuna", "Ln123456", "何志远");
        assertTrue(fragmentIn(browser, R.id.activity_more_frame_content) instanceof PatientBrowserFragment);
        for (int tab : new int[] {R.id.fragment_patient_browser_text_treat, R.id.fragment_patient_browser_text_lis,
                R.id.fragment_patient_browser_text_ris, R.id.fragment_patient_browser_text_his,
                R.id.fragment_patient_browser_text_thermometer}) {
            assertTrue(shown(browser, tab));
        }
        // The treat tab is the one shown first; its web view appears once the records have loaded.
        waitUntil(() -> shown(browser, R.id.fragment_treat_web_html));
        assertEquals("何志远", text(root(browser), R.id.fragment_treat_text_title));
    }

    @Test
    public void patientOpensInWebBrowserWithEncodedPatient() throws Exception {
        // For the first account the same card opens PatientBrowserWebFragment instead.
        MoreOptionActivity browser = openPatient("zhangwei", "Zw123456", "何志远");
        assertTrue(fragmentIn(browser, R.id.activity_more_frame_content) instanceof PatientBrowserWebFragment);
        Uri url = Uri.parse(shadowOf((WebView) browser.findViewById(R.id.fragment_web_webview_browser)).getLastLoadedUrl());
        // With the query dropped, the fixed page address is left; the patient travels only in the
        // ot parameter.
        assertEquals("https://emr.example.org/patient/view", url.buildUpon().clearQuery().build().toString());
        // ot holds UTF-8 JSON in Base64; the MIME decoder also accepts line breaks inside the
        // encoded text.
        JsonObject sent = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(url.getQueryParameter("ot")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("zhangwei", sent.get("uid").getAsString());
        assertEquals("何志远", sent.get("pname").getAsString());
        assertEquals("440101196106180031", sent.get("pcid").getAsString());
        // Until the page finishes loading, the tip shows the loading text.
        assertEquals("正在加载…", text(root(browser), R.id.fragment_web_text_tip));
    }

    @Test
    public void webBrowserLoadErrorShowsTip() {
        MoreOptionActivity browser = openPatient("zhangwei", "Zw123456", "何志远");
        WebView web = browser.findViewById(R.id.fragment_web_webview_browser);
        // Calls the client's error callback directly, as a failed host lookup would.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        waitUntil(() -> shown(browser, R.id.fragment_web_text_tip));
        assertEquals("页面加载失败", text(root(browser), R.id.fragment_web_text_tip));
        // On an error the tip shows and the page body hides.
        assertFalse(shown(browser, R.id.fragment_web_linear_body));
    }

    @Test
    public void treatShowsOneTagPerPageAndThePickedPage() {
        MoreOptionActivity browser = openPatient("liuna", "Ln123456", "何志远");
        waitUntil(() -> shown(browser, R.id.fragment_treat_web_html));
        WebView web = browser.findViewById(R.id.fragment_treat_web_html);
        // One tag per record page, in the order asserted; the first page's HTML is loaded at once.
        List<String> tags = shownTexts(browser.findViewById(R.id.fragment_treat_linear_tags), 0);
        assertEquals(Arrays.asList("入院记录", "首次病程记录", "会诊记录"), tags);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("主诉：突发左侧肢体麻木无力6小时"));

        // Tapping a tag loads that page's HTML into the same web view through loadDataWithBaseURL.
        find(root(browser), "会诊记录").performClick();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("心内科会诊"));
    }

    @Test
    public void treatTagsPastOneScreenKeepTheirNamesWhole() throws Exception {
        // Adds nine records to the patient's Emr object, giving twelve tags together with the
        // three already there, more than fit one screen.
        useData(data -> {
            for (int i = 1; i <= 9; i++) {
                patient(data, "P0008").getAsJsonObject("Emr").addProperty("日常病程记录" + i, "<p>第" + i + "日</p>");
            }
        });
        MoreOptionActivity browser = openPatient("liuna", "Ln123456", "何志远");
        waitUntil(() -> shown(browser, R.id.fragment_treat_web_html));
        ViewGroup tags = browser.findViewById(R.id.fragment_treat_linear_tags);
        assertEquals(12, tags.getChildCount());
        // Each tag must be wider than its measured text plus both horizontal margins, so no name
        // is cut; the tag's text is the failure message.
        int margins = 2 * context.getResources().getDimensionPixelSize(R.dimen.activity_margin_horizontal);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            assertTrue(tag.getText().toString(),
                    tag.getPaint().measureText(tag.getText().toString()) + margins < tag.getLayoutParams().width);
        }
    }

    @Test
    public void lisGroupsReportsAndOpensFinishedOnesWithAbnormalMarked() {
        // Lab reports are grouped by type, each with a status: one group already out and one not
        // yet out.
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_lis);
        waitUntil(() -> find(root(browser), "肝功能") != null);
        assertEquals(Arrays.asList("肝功能", "血脂"), shownTexts(root(browser), R.id.itemview_lis_parent_text_type));
        assertEquals(Arrays.asList("已出", "未出"), shownTexts(root(browser), R.id.itemview_lis_parent_text_status));

        // A report that is not out only shows a toast, while a finished one expands to list its
        // items.
        row(root(browser), "血脂", R.id.itemview_lis_parent_linear_content).performClick();
        assertEquals("报告尚未完成", ShadowToast.getTextOfLatestToast());
        row(root(browser), "肝功能", R.id.itemview_lis_parent_linear_content).performClick();
        // The idle lets the expanded group lay out its child rows before they are read.
        idleFor(500);
        assertEquals(Arrays.asList("丙氨酸氨基转移酶", "白蛋白"), shownTexts(root(browser), R.id.itemview_lis_child_text_lisName));
        assertEquals(Arrays.asList("86 U/L", "41.2 g/L"), shownTexts(root(browser), R.id.itemview_lis_child_text_value));
        // Abnormal flags are drawn in colorRedDark, and the normal flag must use any other color.
        int red = context.getResources().getColor(R.color.colorRedDark);
        assertEquals(red, find(root(browser), "偏高↑").getCurrentTextColor());
        assertTrue(find(root(browser), "正常").getCurrentTextColor() != red);

        // Pull to refresh shows the groups collapsed, and one tap expands a group again.
        ((LisFragment) fragmentIn(browser, R.id.activity_more_frame_content).getChildFragmentManager()
                .findFragmentById(R.id.fragment_patient_browser_linear_lis)).onRefresh();
        // Once the refresh has bound, no child row is shown, so every group came back collapsed.
        waitUntil(() -> shownTexts(root(browser), R.id.itemview_lis_child_text_lisName).isEmpty());
        row(root(browser), "肝功能", R.id.itemview_lis_parent_linear_content).performClick();
        idleFor(500);
        // One tap on the collapsed group brings the same two items back.
        assertEquals(Arrays.asList("丙氨酸氨基转移酶", "白蛋白"), shownTexts(root(browser), R.id.itemview_lis_child_text_lisName));
    }

    @Test
    public void risBySourceTagAndImagesInWebViewOrPager() {
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_ris);
        waitUntil(() -> find(root(browser), "心脏彩超") != null);
        assertEquals(Arrays.asList("头颅MRI平扫+DWI", "常规十二导联心电图", "心脏彩超"), risItems(browser));
        // Each source tag filters the report list; a tag with no reports shows a tip instead of
        // rows.
        find(root(browser), "心电").performClick();
        assertEquals(Arrays.asList("常规十二导联心电图"), risItems(browser));
        find(root(browser), "病理").performClick();
        assertEquals("暂无病理报告", text(root(browser), R.id.fragment_ris_text_tip));
        find(root(browser), "超声").performClick();
        assertEquals(Arrays.asList("心脏彩超"), risItems(browser));
        find(root(browser), "影像").performClick();
        assertEquals(Arrays.asList("头颅MRI平扫+DWI"), risItems(browser));

        // The MRI report shows its images in a pager, with one index label for each of its seven
        // pages.
        viewImages(browser, "头颅MRI平扫+DWI");
        ViewPager pager = browser.findViewById(R.id.fragment_image_viewpager_imgs);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, shownTexts(browser.findViewById(R.id.fragment_image_linear_index), 0).size());
        // Jumping to the last of seven pages without animation must still hold after the idle.
        pager.setCurrentItem(6, false);
        idleFor(500);
        assertEquals(6, pager.getCurrentItem());
        // The back image closes the image view and shows the report list again.
        browser.findViewById(R.id.fragment_image_image_back).performClick();
        assertTrue(shown(browser, R.id.fragment_patient_browser_linear_ris));

        // All brings every report back before the ECG images open; these show in a web view that
        // loads a file from the server.
        find(root(browser), "全部").performClick();
        viewImages(browser, "常规十二导联心电图");
        assertTrue(shown(browser, R.id.fragment_image_webview_imgurl));
        WebView web = browser.findViewById(R.id.fragment_image_webview_imgurl);
        assertEquals(serverUrl() + "/files/ris-ecg-p0008.png", shadowOf(web).getLastLoadedUrl());
        // System back closes the image view and hides the extra area, but leaves the activity
        // open.
        browser.onBackPressed();
        assertTrue(shown(browser, R.id.fragment_patient_browser_linear_ris));
        assertFalse(shown(browser, R.id.fragment_patient_browser_linear_extra));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void risPullToRefreshShowsNewReport() throws Exception {
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_ris);
        waitUntil(() -> find(root(browser), "心脏彩超") != null);
        useData(data -> {
            // The second report is copied under a new number and item name, then the original
            // loses its item and both times.
            JsonObject report = patient(data, "P0008").getAsJsonArray("Ris").get(1).getAsJsonObject().deepCopy();
            report.addProperty("RisNum", "EC2403060004");
            report.addProperty("RisItem", "动态心电图");
            patient(data, "P0008").getAsJsonArray("Ris").add(report);
            // The ECG report loses its item name and both times.
            JsonObject ecg = patient(data, "P0008").getAsJsonArray("Ris").get(1).getAsJsonObject();
            for (String key : new String[] {"RisItem", "SubmitTime", "RisTime"}) {
                ecg.addProperty(key, "");
            }
        });
        ((RisFragment) fragmentIn(browser, R.id.activity_more_frame_content).getChildFragmentManager()
                .findFragmentById(R.id.fragment_patient_browser_linear_ris)).onRefresh();
        waitUntil(() -> risItems(browser).contains("动态心电图"));
        // Its row, bound anew, keeps nothing of the report it showed before.
        assertEquals(Arrays.asList("头颅MRI平扫+DWI", "", "心脏彩超", "动态心电图"), risItems(browser));
        View list = browser.findViewById(R.id.fragment_ris_recycler_list);
        assertEquals("", shownTexts(list, R.id.itemview_ris_text_risTime).get(1));
        // Position 1 is the blanked report; with no times it must read 未出 and must not use
        // colorAccent.
        TextView status = ((RecyclerView) list).getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.itemview_ris_text_status);
        assertEquals("未出", status.getText().toString());
        assertNotEquals(context.getResources().getColor(R.color.colorAccent), status.getCurrentTextColor());
    }

    @Test
    public void hisFourTags() {
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_his);
        waitUntil(() -> find(root(browser), "乌拉地尔注射液") != null);
        // The first tag shows temporary orders in use; the four tags cross temporary and long-term
        // orders with in-use and all.
        assertEquals(Arrays.asList("乌拉地尔注射液"), orders(browser));
        find(root(browser), "临时全部").performClick();
        assertEquals(Arrays.asList("乌拉地尔注射液", "头颅MRI平扫+DWI"), orders(browser));
        find(root(browser), "长期在用").performClick();
        assertEquals(Arrays.asList("苯磺酸氨氯地平片"), orders(browser));
        find(root(browser), "长期全部").performClick();
        assertEquals(Arrays.asList("绝对卧床", "苯磺酸氨氯地平片"), orders(browser));
        find(root(browser), "临时在用").performClick();
        assertEquals(Arrays.asList("乌拉地尔注射液"), orders(browser));
    }

    @Test
    public void thermometerShowsChartsOfThePickedDate() {
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_thermometer);
        ViewPager pager = browser.findViewById(R.id.fragment_thermometer_viewPager);
        // Two pager children means both charts of the first date are in place.
        waitUntil(() -> pager.getChildCount() == 2);
        // Dates are listed newest first.
        assertEquals(Arrays.asList("2024-03-03", "2023-08-15"), shownTexts(browser.findViewById(R.id.fragment_thermometer_linear_tags), 0));
        // charts reads the imageName query parameter of each chart address held by the adapter.
        assertEquals(Arrays.asList("twd-p0008-1.png", "twd-p0008-2.png"), charts(pager));

        find(root(browser), "2023-08-15").performClick();
        waitUntil(() -> charts(pager).equals(Arrays.asList("twd-p0008-3.png")));
        // The idle lets the pager drop the old pages before its children and index labels are
        // counted.
        idleFor(500);
        assertEquals(1, pager.getChildCount());
        assertEquals(Arrays.asList("1"), shownTexts(browser.findViewById(R.id.fragment_thermometer_linear_indexes), 0));
    }

    @Test
    public void thermometerKeepsLoadedChartsWhenDatesFailToLoad() {
        MoreOptionActivity browser = openTab("liuna", "Ln123456", R.id.fragment_patient_browser_text_thermometer);
        ViewPager pager = browser.findViewById(R.id.fragment_thermometer_viewPager);
        waitUntil(() -> pager.getChildCount() == 2);
        // With the server down, loading the other date fails; the date tags hide and the charts
        // already loaded stay in the pager.
        server.stop();
        find(root(browser), "2023-08-15").performClick();
        waitUntil(() -> !shown(browser, R.id.fragment_thermometer_linear_tags));
        assertEquals(Arrays.asList("twd-p0008-1.png", "twd-p0008-2.png"), charts(pager));
    }

    // ---- helpers ----

    /** Logs in, taps the functions tab and its in-patients entry, and waits for the list. */
    private MoreOptionActivity openPatients(String account, String password) {
        MainActivity main = login(account, password);
        main.findViewById(R.id.activity_main_linearlayout_navigation_function).performClick();
        waitUntil(() -> find(root(main), "在院患者") != null);
        find(root(main), "在院患者").performClick();
        // Robolectric records started intents without launching them, so the activity is built by
        // hand from the intent the tap started.
        MoreOptionActivity list = Robolectric.buildActivity(MoreOptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns only once at least one card shows.
        waitUntil(() -> !cards(list).isEmpty());
        return list;
    }

    private MoreOptionActivity openPatient(String account, String password, String name) {
        MoreOptionActivity list = openPatients(account, password);
        row(root(list), name, R.id.itemview_patient_linear_content).performClick();
        MoreOptionActivity browser = Robolectric.buildActivity(MoreOptionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The idle lets the browser's first fragment attach before any lookup.
        idleFor(100);
        return browser;
    }

    /** 何志远's records, one tab of the native browser. */
    private MoreOptionActivity openTab(String account, String password, int tab) {
        MoreOptionActivity browser = openPatient(account, password, "何志远");
        browser.findViewById(tab).performClick();
        idleFor(100);
        return browser;
    }

    private void pickDepartment(MoreOptionActivity list, String department) {
        list.findViewById(R.id.fragment_patient_image_find).performClick();
        idleFor(100);
        // The department list is a popup; the row holding that name is tapped.
        row(popup(), department, R.id.itemview_patient_dept_linear_content).performClick();
        idleFor(100);
    }

    private void viewImages(MoreOptionActivity browser, String item) {
        // The short idle lets the report rows lay out before they are looked up.
        idleFor(50);
        View head = row(root(browser), item, R.id.itemview_ris_linear_head);
        // Tapping the head expands the report so its image link shows; the link is looked up under
        // the head's parent row, which also holds the expanded part.
        head.performClick();
        idleFor(100);
        ((View) head.getParent()).findViewById(R.id.itemview_ris_text_image_view).performClick();
        idleFor(500);
        assertTrue(shown(browser, R.id.fragment_patient_browser_linear_extra));
    }

    private List<String> cards(Activity list) {
        idleFor(50);
        List<String> names = new ArrayList<>();
        for (String card : shownTexts(root(list), R.id.itemview_patient_text_name)) {
            // A card's name line holds the name and then more fields after commas; only the part
            // before the first comma is kept, so a line reading "A,B,C" gives "A".
            names.add(card.split(",")[0]);
        }
        return names;
    }

    private List<String> risItems(Activity browser) {
        idleFor(50);
        // Scoped to the report list so that tag texts elsewhere on screen are not mixed in.
        return shownTexts(browser.findViewById(R.id.fragment_ris_recycler_list), R.id.itemview_ris_text_item);
    }

    private List<String> orders(Activity browser) {
        idleFor(50);
        return shownTexts(browser.findViewById(R.id.fragment_his_recycler_list), R.id.itemview_his_parent_text_adviceContent);
    }

    /** The image names of the chart pages the pager holds. */
    private static List<String> charts(ViewPager pager) {
        List<String> names = new ArrayList<>();
        for (String url : ((ThermometerAdapter) pager.getAdapter()).getPicUrls()) {
            names.add(Uri.parse(url).getQueryParameter("imageName"));
        }
        return names;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Texts of the shown text views under root, in layout order; id 0 takes every one. */
    private static List<String> shownTexts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // A text view counts only while it and all of its ancestors are shown, and, unless id is
        // 0, only when its id matches.
        if (root.isShown() && root instanceof TextView && (id == 0 || root.getId() == id)) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root.isShown() && root instanceof ViewGroup) {
            // A recycler lays its rows out in adapter order.
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // For a recycler, positions 0 to childCount minus 1 are asked of the layout
                // manager; with every row laid out on the tall screen these cover the whole list,
                // and a position with no view is skipped.
                View child = group instanceof RecyclerView
                        ? ((RecyclerView) group).getLayoutManager().findViewByPosition(i) : group.getChildAt(i);
                if (child != null) {
                    texts.addAll(shownTexts(child, id));
                }
            }
        }
        return texts;
    }

    /** The shown text view reading text, or a patient card's name line starting with it. */
    private static TextView find(View root, String text) {
        if (root.isShown() && root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            // A text view ends this branch either way: a match returns it, anything else returns
            // null so the parent goes on searching. The comma rule lets a bare name find a card
            // line such as "A,B" by "A".
            return shown.equals(text) || shown.startsWith(text + ",") ? (TextView) root : null;
        }
        if (root.isShown() && root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first in child order, so the first match in layout order wins.
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (the ancestor with rowId) holding the text. */
    private static View row(View root, String text, int rowId) {
        View view = find(root, text);
        // Climbs parents until the id matches; the text must be found and shown, because a null
        // from find fails here with NullPointerException.
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static JsonObject patient(JsonObject data, String id) {
        // A linear scan of Patients by Id; an unknown id fails the test, naming that id.
        for (int i = 0; i < data.getAsJsonArray("Patients").size(); i++) {
            JsonObject patient = data.getAsJsonArray("Patients").get(i).getAsJsonObject();
            if (patient.get("Id").getAsString().equals(id)) {
                // The object returned is part of data, so edits made to it change data itself.
                return patient;
            }
        }
        throw new AssertionError(id);
    }
}
