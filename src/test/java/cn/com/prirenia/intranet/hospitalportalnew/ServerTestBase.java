package cn.com.prirenia.intranet.hospitalportalnew;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prirenia.intranet.baselibrary.preference.LocalPreference;
import cn.com.prirenia.intranet.hospitalportalnew.activity.IndexActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MainActivity;
import cn.com.prirenia.intranet.hospitalportalnew.activity.MoreOptionActivity;
import cn.com.prirenia.intranet.hospitalportalnew.bean.Organization;
import cn.com.prirenia.intranet.hospitalportalnew.bean.User;
import cn.com.prirenia.intranet.hospitalportalnew.cache.PortalCache;
import cn.com.prirenia.intranet.hospitalportalnew.net.UrlHelper;
import cn.com.prirenia.intranet.hospitalportalnew.service.UpdateService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import portalserver.PortalServer;

/**
 * Runs the app against the portal server's stand-in on 127.0.0.1, pointed at it through the app's
 * saved server setting, with the store and caches emptied between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected PortalServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new PortalServer(0, "stubs/server/portal-data.json");
        server.start();
        resetApp();
    }

    /**
     * Points the app at serverUrl() through its saved setting and empties the store and caches.
     */
    protected void resetApp() {
        context = RuntimeEnvironment.getApplication();
        LocalPreference.put(context, "P_SERVER", serverUrl());
        UrlHelper.getInstance().setHostName(serverUrl());
        PortalCache.getIns().clearMemoryCache();
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().deleteAll();
        Realm.getDefaultInstance().commitTransaction();
    }

    @After
    public void stopServer() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        server.stop();
    }

    /**
     * Robolectric only records the services the app starts and stops: this runs them, as Android
     * would.
     */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

    /** The running service of that class, or null. */
    protected Service runningService(Class<? extends Service> serviceClass) {
        for (ServiceController<? extends Service> service : services.values()) {
            if (serviceClass.isInstance(service.get())) {
                return service.get();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = app.getNextStartedService()) != null) {
            ServiceController<? extends Service> service = services.get(intent.getComponent());
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(
                            intent.getComponent().getClassName()), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(intent.getComponent(), service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Restarts the stand-in on the same port with its seed data changed by the given step, as the
     * hospital's data changes while the app runs (the logins stay valid).
     */
    protected void useData(Consumer<JsonObject> change) throws Exception {
        int port = server.getPort();
        server.stop();
        server = startedServer(port, change);
    }

    /**
     * A stand-in started on the port (0: any free one) with its seed data changed by the given step.
     */
    protected static PortalServer startedServer(int port, Consumer<JsonObject> change) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/portal-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("portal-data", ".json");
        try {
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            PortalServer started = new PortalServer(port, file.getPath());
            started.start();
            return started;
        } finally {
            file.delete();
        }
    }

    /** Seed data whose version is the app's own, so no update is offered. */
    protected static void currentVersion(JsonObject data) {
        data.getAsJsonArray("Versions").get(0).getAsJsonObject().addProperty("BuildVersion", BuildConfig.VERSION_CODE);
    }

    /** Another app installed on the phone, as a context to send from. */
    protected Context otherApp() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(context.getPackageManager()).installPackage(other);
        return context.createPackageContext(other.packageName, 0);
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /**
     * Runs the main looper (and lets HTTP and store threads work) until the condition holds.
     */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The content of the popup shown last, or null when none is showing.
     */
    protected static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    protected static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /**
     * Starts the app at its launcher screen and logs in through the login screen with the first
     * organisation of the server.
     */
    protected MainActivity login(String account, String password) {
        return login(account, password, 0);
    }

    protected MainActivity login(String account, String password, int organization) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        created(index);
        idleFor(2100);
        skipUpdate();
        signIn(index, account, password, organization);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        created(main);
        skipUpdate();
        return main;
    }

    /**
     * Taps the login screen's organisation field until its picker shows; returns the picker's list.
     */
    protected ListView organisationPicker(IndexActivity index) {
        final View login = index.findViewById(R.id.activity_index_linear_login);
        waitUntil(() -> {
            login.findViewById(R.id.fragment_login_relative_group).performClick();
            return popup() != null;
        });
        return (ListView) popup().findViewById(R.id.popview_groups_listview_groups);
    }

    /**
     * Picks the organisation at that place in the login screen's picker, logs in and waits for the
     * answer; returns the picked organisation's name.
     */
    protected String signIn(IndexActivity index, String account, String password, int organization) {
        final View login = index.findViewById(R.id.activity_index_linear_login);
        ListView groups = organisationPicker(index);
        String name = ((Organization) groups.getAdapter().getItem(organization)).deptName;
        groups.performItemClick(groups.getAdapter().getView(organization, null, groups), organization, organization);
        ((TextView) login.findViewById(R.id.fragment_login_edit_account)).setText(account);
        ((TextView) login.findViewById(R.id.fragment_login_edit_password)).setText(password);
        login.findViewById(R.id.fragment_login_button_login).performClick();
        waitUntil(() -> shadowOf(index).getNextStartedActivity() != null || PortalCache.getIns().getCurUser() != null);
        return name;
    }

    /**
     * Waits for the update check the screen started and, when it offers the stand-in's newer
     * version, answers "later" as a user would.
     */
    protected void skipUpdate() {
        waitUntil(() -> runningService(UpdateService.class) != null
                && shadowOf(runningService(UpdateService.class)).isStoppedBySelf());
        idleFor(10);
        View later = popup() == null ? null : popup().findViewById(R.id.popview_update_button_update_later);
        if (later != null) {
            later.performClick();
        }
    }

    /** Tells the app, through the activity manager, that this screen is in front. */
    protected void inFront(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Called with each activity login() creates, before it is used. */
    protected void created(Activity activity) {
    }

    /**
     * Builds the MoreOptionActivity that the given screen started last, as Android would.
     */
    protected MoreOptionActivity startedMoreOption(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(MoreOptionActivity.class, intent).setup().get();
    }

    /**
     * Taps the entry of the main screen's function tab that shows the given text and returns the
     * screen it opened (null when it opened none).
     */
    protected MoreOptionActivity openFunction(MainActivity main, String entry) {
        main.findViewById(R.id.activity_main_linearlayout_navigation_function).performClick();
        waitUntil(() -> main.findViewById(R.id.fragment_func_recycler_grid) != null
                && ((ViewGroup) main.findViewById(R.id.fragment_func_recycler_grid)).getChildCount() > 0);
        ViewGroup grid = main.findViewById(R.id.fragment_func_recycler_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(entry)) {
                shadowOf(grid.getChildAt(i)).checkedPerformClick();
            }
        }
        return startedMoreOption(main);
    }

    /**
     * The shown row of the list with a text containing text, or null.
     */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The text of the view with the given id in each shown row, top to bottom.
     */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    private static boolean hasText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the activity of the given type the app started last, as Android would.
     */
    protected static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the conversation with the named party on the main screen and opens it.
     */
    protected MoreOptionActivity openConversation(MainActivity main, String name) {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_message_recycler_list);
        waitUntil(() -> row(list, name) != null);
        row(list, name).findViewById(R.id.itemview_message_group_frame_body).performClick();
        MoreOptionActivity conversation = started(MoreOptionActivity.class);
        final RecyclerView messages = (RecyclerView) conversation.findViewById(R.id.fragment_message_list_recycler_list);
        waitUntil(() -> messages.getChildCount() > 0);
        return conversation;
    }

    /**
     * Long-presses the received message in the conversation and taps an item of its menu.
     */
    protected static void messageMenu(MoreOptionActivity conversation, String body, int item) {
        RecyclerView messages = (RecyclerView) conversation.findViewById(R.id.fragment_message_list_recycler_list);
        row(messages, body).findViewById(R.id.itemview_message_list_text_from).performLongClick();
        popup().findViewById(item).performClick();
    }

    /**
     * Logs out through Mine.
     */
    protected void logout(MainActivity main) {
        main.findViewById(R.id.activity_main_linearlayout_navigation_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_mine_linearlayout_logout).performClick();
    }

    /**
     * Another phone: the account logs in there and pulls its messages, then this phone is emptied
     * for the next user. Returns that session, to act from it with forwardFrom.
     */
    protected User otherPhone(String account, String password) {
        login(account, password);
        User user = PortalCache.getIns().getCurUser();
        waitUntil(() -> (Long) LocalPreference.get(context, "PullMessageTime_" + account, 0L) > 0);
        newPhone();
        return user;
    }

    /**
     * Empties this phone (store, caches, saved login) for the next user.
     */
    protected void newPhone() {
        LocalPreference.remove(context, "P_LOGIN");
        resetApp();
    }

    /**
     * The other phone's user forwards one of its messages (by PrimitiveId) to the named contacts,
     * while this phone's user stays logged in.
     */
    protected void forwardFrom(User sender, String primitiveId, String... names) {
        User user = PortalCache.getIns().getCurUser();
        PortalCache.getIns().setCurUser(sender);
        Intent intent = new Intent(context, MoreOptionActivity.class)
                .setAction(MoreOptionActivity.ACTION_TRANSMIT_MESSAGE).putExtra("messageId", primitiveId);
        forward(Robolectric.buildActivity(MoreOptionActivity.class, intent).setup().get(), names);
        PortalCache.getIns().setCurUser(user);
    }

    /**
     * Picks the named contacts on the forward screen and sends.
     */
    protected void forward(final MoreOptionActivity transmit, String... names) {
        final RecyclerView contacts = (RecyclerView) transmit.findViewById(R.id.fragment_transmit_recycler_list);
        for (String name : names) {
            waitUntil(() -> row(contacts, name) != null);
            row(contacts, name).performClick();
        }
        transmit.findViewById(R.id.fragment_transmit_text_submit).performClick();
        waitUntil(transmit::isFinishing);
    }
}
