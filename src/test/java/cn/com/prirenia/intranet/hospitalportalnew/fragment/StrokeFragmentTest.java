/*
 * Drives the stroke-visit screens against a local portal server: each test logs in, opens the
 * stroke function, then works the list and document screens by tapping views, filling fields,
 * setting times in dialogs and committing. The helpers share the strokes field, which openStrokes
 * sets and which rows, row and open read, so it must be assigned before any of them runs. rows
 * switches tabs every time it is called, and row and open search whichever tab was shown last.
 * Asynchronous loads and saves are awaited with waitUntil polling before anything is asserted.
 */
package cn.com.prirenia.intranet.hospitalportalnew.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.com.prirenia.intranet.hospitalportalnew.R;
import cn.com.prirenia.intranet.hospitalportalnew.ServerTestBase;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import portalserver.PortalServer;

/** Stroke visit documents: the list (StrokeFragment) and one document (StrokeInfoFragment). */
public class StrokeFragmentTest extends ServerTestBase {

    /**
     * Tab labels. rows compares its argument only with CONFIRMED, so any other string selects the
     * unconfirmed tab.
     */
    private static final String UNCONFIRMED = "未确认";
    private static final String CONFIRMED = "已确认";

    /**
     * The list screen the helpers act on; either openStrokes or the test itself must set it first.
     */
    private MoreOptionActivity strokes;

    private MoreOptionActivity openStrokes(String account, String password) {
        strokes = openFunction(login(account, password), "卒中就诊");
        // Calling rows inside the wait keeps tapping the unconfirmed tab until its rows appear, so
        // the stub data must hold at least one unconfirmed document or this never returns.
        waitUntil(() -> !rows(UNCONFIRMED).isEmpty());
        return strokes;
    }

    private static void tap(View view) {
        // Robolectric's checkedPerformClick refuses a view that is not shown or not enabled, so
        // tapping a hidden or disabled control fails the test instead of firing silently.
        shadowOf(view).checkedPerformClick();
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** The patient names the list shows in the given tab. */
    private List<String> rows(String tab) {
        // Tapping the tab is a side effect callers depend on: after this call the recycler holds
        // that tab's rows.
        tap(strokes, tab.equals(CONFIRMED) ? R.id.fragment_stroke_text_tagConfirmed : R.id.fragment_stroke_text_tagUnconfirm);
        ViewGroup list = strokes.findViewById(R.id.fragment_stroke_recycler);
        List<String> names = new ArrayList<>();
        // While the recycler is hidden the loop does not run and the result is empty. Only rows
        // currently laid out as children are read.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.itemview_stroke_text_patientName));
        }
        return names;
    }

    /**
     * Searches the tab shown last. It returns null when no row has that name, and tapping that
     * null then fails.
     */
    private View row(String patient) {
        ViewGroup list = strokes.findViewById(R.id.fragment_stroke_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.itemview_stroke_text_patientName).equals(patient)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens a document from the list and waits until it shows. */
    private MoreOptionActivity open(String tab, String patient) {
        // Called only to switch to the wanted tab before searching it.
        rows(tab);
        tap(row(patient));
        return loaded(startedMoreOption(strokes));
    }

    private MoreOptionActivity loaded(MoreOptionActivity info) {
        // The scroll container becoming visible is the signal that the document has finished
        // loading.
        waitUntil(() -> info.findViewById(R.id.fragment_strokeinfo_scroll_container).isShown());
        return info;
    }

    /**
     * Depth-first search that checks the root before its children and returns the first match in
     * child order, or null when the tree holds none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a date row and sets its DateTimePicker to the given time. */
    private void pick(Activity info, int rowId, int year, int month, int day, int hour, int minute) {
        tap(info, rowId);
        // Relies on the tap having just opened an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so month 3 becomes index 2, which is March.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        TimePicker time = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setHour takes a 24-hour value, so 8 and 5 later show as 08:05.
        time.setHour(hour);
        time.setMinute(minute);
        // Only the positive button writes the chosen time back to the row.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * setText works on a disabled view as well, so enabled state is checked separately in the
     * tests.
     */
    private static void type(Activity info, int id, String text) {
        ((TextView) info.findViewById(id)).setText(text);
    }

    /** Taps the action, then save or complete in the StrokeCommitDialog, and waits for the screen to close. */
    private void commit(Activity info, boolean complete) {
        tap(info, R.id.fragment_strokeinfo_text_action);
        // Save and complete are separate buttons in the same dialog; complete is the one that
        // moves a document into the confirmed tab.
        tap(ShadowDialog.getLatestDialog().findViewById(complete ? R.id.dialog_strokeCommit_button_complete : R.id.dialog_strokeCommit_button_save));
        // Returns only after the document screen starts finishing, which happens once the commit
        // has gone through.
        waitUntil(info::isFinishing);
    }

    /** Picks the transfer organisation in the StrokeTransOrgsDialog, typing it after "other". */
    private Dialog chooseOrg(Activity info, String option, String typed) {
        // Waits for the cached transfer organisations so the dialog is not opened before they have
        // loaded.
        waitUntil(() -> PortalCache.getIns().getTransOrgs() != null && !PortalCache.getIns().getTransOrgs().isEmpty());
        tap(info, R.id.fragment_strokeinfo_linear_couplet_referalDeptName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup options = dialog.findViewById(R.id.dialog_strokeTransOrgs_radioGroup_orgs);
        // Every option whose text equals the argument is tapped; if nothing matches, nothing is
        // selected. Each child is assumed to be a TextView.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(option)) {
                tap(options.getChildAt(i));
            }
        }
        // With null the edit field is left as it was.
        if (typed != null) {
            ((TextView) dialog.findViewById(R.id.dialog_strokeTransOrgs_edit_org)).setText(typed);
        }
        tap(dialog.findViewById(R.id.dialog_strokeTransOrgs_button_confirm));
        // The dialog is returned so a caller can check that it stayed open after a rejected
        // confirm.
        return dialog;
    }

    private static boolean enabled(Activity info, int id) {
        return info.findViewById(id).isEnabled();
    }

    private static boolean checked(Activity info, int id) {
        return ((CompoundButton) info.findViewById(id)).isChecked();
    }

    @Test
    public void listSplitsByStatusNewestFirst() {
        openStrokes("zhangwei", "Zw123456");
        // Unconfirmed rows come in the stub data's order, and the one confirmed document appears
        // only under the other tab.
        assertEquals(Arrays.asList("冯大海", "病人20240304"), rows(UNCONFIRMED));
        assertEquals(Arrays.asList("李建国"), rows(CONFIRMED));
        assertEquals("新增", text(strokes.getWindow().getDecorView(), R.id.fragment_stroke_text_action));
        assertTrue(strokes.findViewById(R.id.fragment_stroke_text_action).isShown());
    }

    @Test
    public void failedLoadShowsErrorAndPullLoadsAgain() throws Exception {
        MainActivity main = login("zhangwei", "Zw123456");
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.getPort();
        // Stopping the server before the function opens makes the first list load fail.
        server.stop();
        strokes = openFunction(main, "卒中就诊");
        waitUntil(() -> text(strokes.getWindow().getDecorView(), R.id.fragment_stroke_text_tip).equals("卒中就诊记录加载失败"));
        server = new PortalServer(port, "stubs/server/portal-data.json");
        server.start();
        SwipeRefreshLayout pulled = strokes.findViewById(R.id.fragment_stroke_swipe_refresh_layout_tip);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pulled, "mListener")).onRefresh();
        waitUntil(() -> rows(UNCONFIRMED).size() == 2);
        // After the reload succeeds, the refreshing indicator must be cleared again.
        assertFalse(pulled.isRefreshing());
    }

    @Test
    public void addSavesNewDocumentThatTheListShows() {
        openStrokes("zhangwei", "Zw123456");
        tap(strokes, R.id.fragment_stroke_text_action);
        MoreOptionActivity info = loaded(startedMoreOption(strokes));
        // A new document opens editable, with the submit label on the action.
        assertEquals("提交", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_action));
        type(info, R.id.fragment_strokeinfo_edit_patientName, "赵小明");
        type(info, R.id.fragment_strokeinfo_edit_patientID, "P0099");
        pick(info, R.id.fragment_strokeinfo_linear_comeDate, 2024, 3, 2, 9, 30);
        pick(info, R.id.fragment_strokeinfo_linear_accidentTime, 2024, 3, 2, 8, 5);
        // The arrival row shows only the date, while the onset row shows date and time with
        // seconds, even though both were set with hour and minute.
        assertEquals("2024-03-02", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_comeDate));
        assertEquals("2024-03-02 08:05:00", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_accidentTime));
        chooseOrg(info, "西郊区人民医院", null);
        assertEquals("西郊区人民医院", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_referalDeptName));
        // The switch must be turned on first. Until then the thrombolysis time row is disabled and
        // the checked tap in pick would fail.
        tap(info, R.id.fragment_strokeinfo_switch_thrombolytic);
        pick(info, R.id.fragment_strokeinfo_linear_thrombolyticTime, 2024, 3, 2, 10, 15);
        commit(info, false);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());

        // The list reloads asynchronously after the save, so the test waits for the third row
        // before reading the order.
        waitUntil(() -> rows(UNCONFIRMED).size() == 3);
        // The new document is added after the existing unconfirmed ones.
        assertEquals(Arrays.asList("冯大海", "病人20240304", "赵小明"), rows(UNCONFIRMED));
        View added = row("赵小明");
        assertEquals("2024-03-02", text(added, R.id.itemview_stroke_text_comeDate));
        assertEquals("医联体", text(added, R.id.itemview_stroke_text_sourceType));
        assertEquals("是", text(added, R.id.itemview_stroke_text_thrombolyticFlag));
        MoreOptionActivity saved = open(UNCONFIRMED, "赵小明");
        assertEquals("P0099", text(saved.getWindow().getDecorView(), R.id.fragment_strokeinfo_edit_patientID));
        assertEquals("西郊区人民医院", text(saved.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_referalDeptName));
        assertEquals("2024-03-02 10:15:00", text(saved.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_thrombolyticTime));
    }

    @Test
    public void otherOrganisationTakesTypedNameAndCompleteConfirms() {
        openStrokes("zhangwei", "Zw123456");
        tap(strokes, R.id.fragment_stroke_text_action);
        MoreOptionActivity info = loaded(startedMoreOption(strokes));
        // A single space counts as no name: the dialog shows a toast and stays open instead of
        // closing.
        Dialog dialog = chooseOrg(info, "其他", " ");
        assertEquals("请输入转出机构", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.dialog_strokeTransOrgs_edit_org)).setText("北塘镇卫生院");
        tap(dialog.findViewById(R.id.dialog_strokeTransOrgs_button_confirm));
        assertEquals("北塘镇卫生院", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_referalDeptName));
        type(info, R.id.fragment_strokeinfo_edit_patientName, "钱多");
        // Switching the couplet flag off swaps the couplet section for the non-couplet one, which
        // is why the saved row later shows the non-couplet source type.
        tap(info, R.id.fragment_strokeinfo_switch_couplet);
        assertTrue(info.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet).isShown());
        assertFalse(info.findViewById(R.id.fragment_strokeinfo_linear_couplet).isShown());
        // Completing rather than saving puts the new document in the confirmed tab.
        commit(info, true);
        waitUntil(() -> rows(CONFIRMED).contains("钱多"));
        assertEquals("非医联体", text(row("钱多"), R.id.itemview_stroke_text_sourceType));
        assertEquals("北塘镇卫生院", text(open(CONFIRMED, "钱多").getWindow().getDecorView(), R.id.fragment_strokeinfo_text_referalDeptName));
    }

    @Test
    public void viewIsReadOnlyThenUpdateCompletesIt() {
        openStrokes("zhangwei", "Zw123456");
        MoreOptionActivity info = open(UNCONFIRMED, "冯大海");
        View root = info.getWindow().getDecorView();
        assertEquals("冯大海", text(root, R.id.fragment_strokeinfo_edit_patientName));
        assertFalse(checked(info, R.id.fragment_strokeinfo_switch_couplet));
        assertTrue(info.findViewById(R.id.fragment_strokeinfo_linear_nonecouplet).isShown());
        // An opened document starts read-only: its fields are disabled until the action is tapped.
        assertFalse(enabled(info, R.id.fragment_strokeinfo_edit_patientID));
        assertFalse(enabled(info, R.id.fragment_strokeinfo_linear_nonecouplet_arriveWardTime));
        assertEquals("修改", text(root, R.id.fragment_strokeinfo_text_action));

        // The first tap on the action only switches the screen into edit mode and changes the
        // label to submit; it does not commit.
        tap(info, R.id.fragment_strokeinfo_text_action);
        assertEquals("提交", text(root, R.id.fragment_strokeinfo_text_action));
        type(info, R.id.fragment_strokeinfo_edit_patientID, "P0077");
        pick(info, R.id.fragment_strokeinfo_linear_nonecouplet_arriveWardTime, 2024, 3, 5, 10, 0);
        commit(info, true);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        waitUntil(() -> rows(CONFIRMED).contains("冯大海"));
        // Completing the update moves the document out of the unconfirmed tab, leaving one row
        // there.
        assertEquals(Arrays.asList("病人20240304"), rows(UNCONFIRMED));
        View updated = open(CONFIRMED, "冯大海").getWindow().getDecorView();
        assertEquals("P0077", text(updated, R.id.fragment_strokeinfo_edit_patientID));
        assertEquals("2024-03-05 10:00:00", text(updated, R.id.fragment_strokeinfo_text_arriveWardTime));
    }

    @Test
    public void messageActionOpensTheDocumentReadOnly() {
        MainActivity main = login("zhangwei", "Zw123456");
        ViewGroup groups = main.findViewById(R.id.fragment_message_recycler_list);
        // The tap happens inside the wait and is followed by returning true, so it fires exactly
        // once, on the first poll that finds the stroke notice group.
        waitUntil(() -> {
            for (int i = 0; i < groups.getChildCount(); i++) {
                if (text(groups.getChildAt(i), R.id.itemview_message_group_text_from).equals("卒中通知")) {
                    tap(groups.getChildAt(i).findViewById(R.id.itemview_message_group_frame_body));
                    return true;
                }
            }
            return false;
        });
        MoreOptionActivity messages = startedMoreOption(main);
        ViewGroup list = messages.findViewById(R.id.fragment_message_list_recycler_list);
        waitUntil(() -> list.getChildCount() > 0);
        // The first message in the list is expected to point at the document that is checked
        // below.
        tap(list.getChildAt(0).findViewById(R.id.itemview_message_list_text_from));
        MoreOptionActivity info = loaded(startedMoreOption(messages));
        assertEquals("冯大海", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_edit_patientName));
        // Opened from a message, the document is read-only, just as when it is opened from the
        // list.
        assertFalse(enabled(info, R.id.fragment_strokeinfo_edit_patientName));
        assertEquals("修改", text(info.getWindow().getDecorView(), R.id.fragment_strokeinfo_text_action));
    }

    @Test
    public void onlyTheSectionsOfTheUsersRolesOpen() {
        // This account's roles cover only some sections. The checks below show which controls are
        // enabled for a new document and which for an update.
        openStrokes("wangfang", "Wf123456");
        tap(strokes, R.id.fragment_stroke_text_action);
        MoreOptionActivity info = loaded(startedMoreOption(strokes));
        assertTrue(enabled(info, R.id.fragment_strokeinfo_edit_patientName));
        assertTrue(enabled(info, R.id.fragment_strokeinfo_linear_couplet_referalDeptName));
        assertFalse(enabled(info, R.id.fragment_strokeinfo_switch_thrombolytic));
        assertFalse(enabled(info, R.id.fragment_strokeinfo_linear_thrombolyticTime));
        assertFalse(enabled(info, R.id.fragment_strokeinfo_linear_punctureTime));

        MoreOptionActivity update = open(UNCONFIRMED, "冯大海");
        tap(update, R.id.fragment_strokeinfo_text_action);
        // In edit mode on an existing document, ward arrival is editable for this account while
        // the thrombolysis cause and DSA fields stay locked.
        assertTrue(enabled(update, R.id.fragment_strokeinfo_linear_nonecouplet_arriveWardTime));
        assertFalse(enabled(update, R.id.fragment_strokeinfo_edit_nonThrombolyticCause));
        assertFalse(enabled(update, R.id.fragment_strokeinfo_linear_leaveDsaTime));
    }

    @Test
    public void withoutStrokeRoleNoAddNoUpdate() {
        openStrokes("liuna", "Ln123456");
        // An account without the stroke role gets no add action on the list.
        assertFalse(strokes.findViewById(R.id.fragment_stroke_text_action).isShown());
        MoreOptionActivity info = open(UNCONFIRMED, "冯大海");
        // The action is hidden here too, so the document cannot be switched into edit mode.
        assertFalse(info.findViewById(R.id.fragment_strokeinfo_text_action).isShown());
        assertFalse(enabled(info, R.id.fragment_strokeinfo_edit_patientName));
    }
}
