package com.fentebex.todopro.google;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentebex.todopro.*;
import com.fentebex.todopro.dao.*;
import com.fentebex.todopro.helpers.ConfigurationLoader;
import com.fentebex.todopro.model.TodoItem;
import com.fentebex.todopro.model.TodoList;
import com.fentebex.todopro.widget.WidgetLarge;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.tasks.Tasks;
import com.google.api.services.tasks.model.*;
import com.google.tasks.server.TasksServer;

import org.joda.time.DateTimeZone;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/** Google sync jobs against the Tasks stand-in (stubs/com/google/tasks/server) started here. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleSyncTest.ShadowAccounts.class)
public class GoogleSyncTest {
    /** Host parts Robolectric lacks: the chooser takes the first account (or the user cancels it); with none, adding one fails. */
    @Implements(AccountManager.class)
    public static class ShadowAccounts extends ShadowAccountManager {
        /**
         * Static, so they outlive a single test and setUp resets them; asked counts account
         * choices and invalidated counts token invalidations.
         */
        static int asked, invalidated;
        /**
         * When set, the chooser answers as if the user had cancelled it.
         */
        static boolean cancelChooser;

        /** Google's authenticator gives a new token after an invalidation; here the old one stays good. */
        @Implementation
        protected void invalidateAuthToken(String accountType, String authToken) {
            // Only counted: the token stays in the account manager, so a token revoked on the
            // server keeps failing on each retry.
            invalidated++;
        }

        @Implementation
        protected AccountManagerFuture<Bundle> getAuthTokenByFeatures(String type, String tokenType, String[] features,
                Activity activity, Bundle addOptions, Bundle getOptions, AccountManagerCallback<Bundle> callback, Handler handler) {
            // Counted on every call, so a test can check how often the app had to pick an account.
            asked++;
            if (cancelChooser) {
                // The proxy's getResult throws OperationCanceledException, as a cancelled
                // chooser's result does; every other method returns true.
                AccountManagerFuture<Bundle> cancelled = (AccountManagerFuture<Bundle>) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {AccountManagerFuture.class}, (proxy, method, args) -> {
                            if (method.getName().equals("getResult")) throw new OperationCanceledException();
                            return true;
                        });
                // The callback is posted to the main looper, so it runs only once the test idles
                // that looper, as waitFor does.
                new Handler(Looper.getMainLooper()).post(() -> callback.run(cancelled));
                return cancelled;
            }
            Account[] accounts = getAccountsByType(type);
            // The first account of the type gives the token; with no account, the add-account path
            // runs.
            return accounts.length > 0 ? getAuthToken(accounts[0], tokenType, getOptions, activity, callback, handler)
                    : addAccount(type, tokenType, features, addOptions, null, callback, handler);
        }
    }

    TasksServer server;
    Tasks remote;
    Application app;
    TodoItemExtendedDao items;
    TodoListExtendedDao lists;
    /**
     * The default zone at construction, put back in tearDown because changesOnBothSides switches
     * it.
     */
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = new TasksServer(0);
        // Points the app at this server until tearDown clears the property.
        System.setProperty("todopro.tasks.root_url", server.getRootUrl());
        // A web-side client apart from the app's, sending a fixed bearer value with each request.
        remote = new Tasks.Builder(new NetHttpTransport(), new GsonFactory(), r -> r.getHeaders().setAuthorization("Bearer web"))
                .setRootUrl(server.getRootUrl()).build();
        app = RuntimeEnvironment.getApplication();
        // Cleared so the DAOs fetched next, and the app's own access, use this test's database and
        // configuration.
        ReflectionHelpers.setStaticField(DatabaseDaoFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(ConfigurationLoader.class, "instance", null);
        items = DatabaseDaoFactory.getInstance(app).getImplementingDao(TodoItemExtendedDao.class);
        lists = DatabaseDaoFactory.getInstance(app).getImplementingDao(TodoListExtendedDao.class);
        ShadowAccounts.asked = ShadowAccounts.invalidated = 0;
        ShadowAccounts.cancelChooser = false;
        Account account = new Account("user@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        // token-1 is what the app gets for the scope "Manage your tasks";
        // failedAuthorizationEndsTheSync later revokes it on the server.
        AccountManager.get(app).setAuthToken(account, "Manage your tasks", "token-1");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("agreement_accepted", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("todopro.tasks.root_url");
        TimeZone.setDefault(zone);
        // Joda time keeps its own default zone, so it is reset next to the JDK one.
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    TodoItem task(String title, TodoList list, TodoItem parent) {
        TodoItem t = new TodoItem(title);
        t.setTaskListId(list.getId());
        t.setParent(parent);
        items.save(t);
        return t;
    }

    TodoItem local(String title) {
        return items.list().stream().filter(t -> t.getTitle().equals(title)).findFirst().orElse(null);
    }

    Task remote(String title) throws Exception {
        // Scans every remote list, one request each, and returns the first task with this title,
        // or null.
        for (TaskList l : remoteLists())
            for (Task t : remote.tasks().list(l.getId()).execute().getItems()) if (title.equals(t.getTitle())) return t;
        return null;
    }

    List<TaskList> remoteLists() throws Exception {
        return remote.tasklists().list().execute().getItems();
    }

    String firstList() throws Exception {
        // The first remote list is the one paired with the local default list, as
        // longListsArePaged shows by counting them together.
        return remoteLists().get(0).getId();
    }

    List<String> remoteListTitles() throws Exception {
        return remoteLists().stream().map(TaskList::getTitle).collect(Collectors.toList());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds, then a
        // final check that fails the test if the condition still does not hold.
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** Presses the toolbar's Sync and waits for its progress dialog to close. */
    static void sync(Activity a) throws Exception {
        // The first child of the toolbar panel holds the menu items; each whose title equals
        // menu_synchronize is clicked.
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.toolbar_panel)).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView title = row.getChildAt(i).findViewById(R.id.menu_item_title);
            if (title.getText().toString().equals(a.getString(R.string.menu_synchronize))) row.getChildAt(i).performClick();
        }
        // The latest dialog after the click is read as the sync progress dialog, and the wait ends
        // when it closes.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    TasksShowActivity main() {
        return Robolectric.buildActivity(TasksShowActivity.class).setup().get();
    }

    @Test
    public void toolbarSyncOnMainAndListsScreens() throws Exception {
        task("Buy milk", lists.findDefaultList(), null);
        remote.tasks().insert(firstList(), new Task().setTitle("Call mom")).execute();
        TasksShowActivity main = main();
        sync(main);
        // One sync both pushes the local task and pulls the task added on the web.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_successful)));
        assertNotNull(remote("Buy milk"));
        assertNotNull(local("Call mom"));

        TodoList work = new TodoList("Work");
        lists.save(work);
        task("Report", work, null);
        remote.tasklists().insert(new TaskList().setTitle("Home")).execute();
        sync(Robolectric.buildActivity(TaskListActivity.class).setup().get());
        assertTrue(remoteListTitles().contains("Work"));
        assertNotNull(remote("Report"));
        // The Home list made on the web comes down once, without a second local Home.
        assertEquals(1, lists.list("name", "Home").size());
        // Two syncs from two screens needed only one account choice.
        assertEquals(1, ShadowAccounts.asked);
    }

    @Test
    public void firstSyncAfterRenamingDefaultList() throws Exception {
        TodoListEditActivity editor = Robolectric.buildActivity(TodoListEditActivity.class,
                new Intent().putExtra("tasklist_id", lists.findDefaultList().getId())).setup().get();
        ((TextView) editor.findViewById(R.id.tasklist_name)).setText("Inbox");
        // Renamed before any sync, so the first sync must rename the remote default list instead
        // of adding another one.
        editor.findViewById(R.id.button_apply_changes).performClick();
        task("First", lists.findDefaultList(), null);
        TasksShowActivity main = main();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_successful)));
        assertEquals(List.of("Inbox"), remoteListTitles());
        assertNotNull(remote("First"));
    }

    @Test
    public void longListsArePaged() throws Exception {
        // 120 web tasks in one list; the count stays 120 after a second sync, so paging drops and
        // duplicates nothing.
        for (int i = 0; i < 120; i++) remote.tasks().insert(firstList(), new Task().setTitle("Web " + i)).execute();
        TasksShowActivity main = main();
        sync(main);
        assertEquals(120, items.findAllByListId(lists.findDefaultList().getId()).size());
        sync(main);
        assertEquals(120, items.findAllByListId(lists.findDefaultList().getId()).size());
    }

    /** A revoked token fails every retry; then the account manager has no token, then it asks for consent. */
    @Test
    public void failedAuthorizationEndsTheSync() throws Exception {
        TasksShowActivity main = main();
        sync(main);
        // After a good first sync the token is revoked, and the shadow's invalidation never
        // replaces it.
        server.revoke("token-1");
        sync(main);
        // The toast joins the sync_exception_unable_to_sync text with the generic message.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_exception_unable_to_sync)
                + "Unable to synchronize, please contact the developers."));
        Account account = AccountManager.get(app).getAccountsByType("com.google")[0];
        // With no token stored, the sync ends unauthorized.
        AccountManager.get(app).setAuthToken(account, "Manage your tasks", null);
        ShadowToast.reset();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_exception_unauthorized)));
        // With an authenticator registered the sync still ends unauthorized, and the app starts an
        // activity.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        ShadowToast.reset();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_exception_unauthorized)));
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void syncWithoutAccountIsNotAuthorized() throws Exception {
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        TasksShowActivity main = main();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_exception_unauthorized)));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.sync_successful)));
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        // An account exists now, but the cancelled chooser must also end the sync unauthorized.
        ShadowAccounts.cancelChooser = true;
        ShadowToast.reset();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_exception_unauthorized)));
    }

    @Test
    public void widgetSynchronize() throws Exception {
        // A first sync from the main screen sets up the account and lists before the widget path
        // runs.
        sync(main());
        remote.tasks().insert(firstList(), new Task().setTitle("From web")).execute();
        ShadowToast.reset();
        // The widget's synchronize broadcast runs the sync off the main thread; waitFor idles
        // until the task arrives and the success toast shows.
        app.sendBroadcast(new Intent(app, WidgetLarge.class).setAction("ACTION_SYNCHRONIZE$1"));
        waitFor(() -> local("From web") != null && ShadowToast.showedToast(app.getString(R.string.sync_successful)));
    }

    @Test
    public void autoSyncOnlyOnWifi() throws Exception {
        sync(main());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("google_auto_sync", "3")
                .putBoolean("synchronize_on_wifi", true).commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        task("Auto", lists.findDefaultList(), null);
        // Cleared so the next started service is the one the main screen starts.
        shadowOf(app).clearStartedServices();
        main();
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<GoogleSyncService> service = Robolectric.buildService(GoogleSyncService.class, started).create().startCommand(0, 1);
        // Real time is needed, because the service waits on the clock, not on the looper.
        Thread.sleep(62000); // first check after a minute: Wi-Fi is off
        assertNull(remote("Auto"));
        wifi.setWifiEnabled(true);
        // Polls for up to 80 seconds for a later check to push the task once Wi-Fi is on.
        for (int i = 0; i < 80 && remote("Auto") == null; i++) Thread.sleep(1000);
        assertNotNull(remote("Auto"));
        // An automatic sync ends by asking the widget to update.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> "WIDGET_ACTION_UPDATE".equals(b.getAction())));
        service.destroy();
    }

    @Test
    public void signOutAsksForAccountAgain() throws Exception {
        TasksShowActivity main = main();
        sync(main);
        sync(main);
        // The second sync reuses the chosen account.
        assertEquals(1, ShadowAccounts.asked);
        ApplicationPreference settings = Robolectric.buildActivity(ApplicationPreference.class).setup().get();
        ListView prefs = settings.getListView();
        for (int i = 0; i < prefs.getAdapter().getCount(); i++) {
            // Clicks the google_access_info row; the confirmation pressed next signs the account
            // out.
            if (prefs.getAdapter().getItem(i) == settings.getPreferenceScreen().findPreference("google_access_info"))
                prefs.performItemClick(prefs.getAdapter().getView(i, null, prefs), i, i);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        sync(main);
        // After signing out, the next sync asks for an account again and still succeeds.
        assertEquals(2, ShadowAccounts.asked);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_successful)));
    }

    @Test
    public void changesOnBothSides() throws Exception {
        // A zone away from UTC, set for both the JDK and Joda time, makes due-date conversion show
        // in the results.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        DateTimeZone.setDefault(DateTimeZone.forID("Europe/Berlin"));
        TodoList def = lists.findDefaultList();
        lists.save(new TodoList("Work"));
        TodoItem both = task("Both", def, null);
        task("Remote", def, null);
        TodoItem mine = task("Mine", def, null);
        TodoItem undatedHere = task("Undated here", def, null);
        // Both Undated tasks start with due dates; after the first sync each side clears one of
        // them.
        undatedHere.setDueDate(System.currentTimeMillis());
        items.save(undatedHere);
        TodoItem undatedThere = task("Undated there", def, null);
        undatedThere.setDueDate(System.currentTimeMillis());
        items.save(undatedThere);
        TasksShowActivity main = main();
        sync(main);
        undatedHere = items.find(undatedHere.getId());
        // -1 clears the due date locally, and setUnsavedChanges marks the task for upload.
        undatedHere.setDueDate(-1);
        undatedHere.setUnsavedChanges(true);
        items.save(undatedHere);
        Task undated = remote("Undated there");
        remote.tasks().update(firstList(), undated.getId(), undated.setDue(null)).execute();
        Task r = remote("Both");
        remote.tasks().update(firstList(), r.getId(), r.setTitle("Both web")).execute();
        DateTime due = new DateTime("2030-05-01T00:00:00.000Z");
        DateTime done = new DateTime("2030-04-30T10:00:00.000Z");
        r = remote("Remote");
        remote.tasks().update(firstList(), r.getId(), r.setNotes("note").setStatus("completed").setDue(due).setCompleted(done)).execute();
        // Index 1 is the Work list the first sync pushed; it is renamed Home on the web.
        TaskList renamed = remoteLists().get(1);
        remote.tasklists().update(renamed.getId(), renamed.setTitle("Home")).execute();
        both = items.find(both.getId());
        both.setTitle("Both here");
        both.setUnsavedChanges(true);
        // Both is renamed on each side, and the local title must win on both.
        items.save(both);
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class,
                new Intent().putExtra("task.id", mine.getId())).setup().get();
        ((TextView) editor.findViewById(R.id.edit_task_name)).setText("Mine edited");
        // Applying in the editor marks the task for upload without setting the flag by hand.
        editor.findViewById(R.id.button_apply_changes).performClick();
        def = lists.findDefaultList();
        def.setName("Inbox");
        // TITLE_UPDATED marks the default list's new name for upload.
        def.addFlag(TodoList.TITLE_UPDATED);
        lists.save(def);
        sync(main);
        assertNotNull(remote("Both here"));
        assertNotNull(local("Both here"));
        assertNotNull(remote("Mine edited"));
        TodoItem pulled = local("Remote");
        assertEquals("note", pulled.getNotes());
        assertTrue(pulled.isCompleted());
        // A remote due date at UTC midnight is stored as local midnight of the same day, so adding
        // Berlin's offset at that moment gives the remote value back; the completed time is kept
        // as the exact instant.
        assertEquals(due.getValue(), pulled.getDueDate() + TimeZone.getDefault().getOffset(pulled.getDueDate()));
        assertEquals(done.getValue(), pulled.getDateCompleted());
        assertNull(remote("Undated here").getDue());
        // Cleared on the web, the local due date comes back as zero or less.
        assertTrue(local("Undated there").getDueDate() <= 0);
        assertEquals(List.of("Inbox", "Home"), remoteListTitles());
        // Work, renamed Home on the web, stays the only local Home.
        assertEquals(1, lists.list("name", "Home").size());
    }

    @Test
    public void deletionsOnEitherSide() throws Exception {
        TodoList def = lists.findDefaultList();
        TodoList old = new TodoList("Old");
        lists.save(old);
        TodoItem here = task("Delete here", def, null);
        task("Delete there", def, null);
        remote.tasklists().insert(new TaskList().setTitle("Gone")).execute();
        TasksShowActivity main = main();
        sync(main);
        // A task and a list are deleted locally, and a task and a list on the web, all before the
        // second sync.
        items.remove(items.find(here.getId()));
        lists.remove(lists.find(old.getId()));
        remote.tasks().delete(firstList(), remote("Delete there").getId()).execute();
        remote.tasklists().delete(remoteLists().get(1).getId()).execute();
        sync(main);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.sync_successful)));
        assertEquals(0, ShadowAccounts.invalidated); // no list of tasks asked of the deleted list
        assertNull(remote("Delete here"));
        assertNull(items.find(here.getId()));
        assertNull(local("Delete there"));
        // Only the default list is left on the web: Old's local deletion went up and Gone's
        // deletion came down.
        assertEquals(List.of("Default List"), remoteListTitles());
        assertTrue(lists.findAllActive().stream().noneMatch(l -> l.getName().equals("Gone") || l.getName().equals("Old")));
    }

    @Test
    public void nestingOnEitherSide() throws Exception {
        TodoList def = lists.findDefaultList();
        // A list that has never been synced, holding a task that the comment below keeps out of
        // remote nesting.
        TodoList unsynced = new TodoList(-1, null, "Private", 0);
        lists.save(unsynced);
        task("Never synced", unsynced, null); // google_id null: must not become a remote task's parent
        TodoItem parent = task("Parent", def, null);
        task("Child", def, parent);
        task("Moved here", def, null);
        task("Top", def, null);
        task("Under", def, null);
        TasksShowActivity main = main();
        sync(main);
        // After the first sync the remote child points at the remote parent's id.
        assertEquals(remote("Parent").getId(), remote("Child").getParent());
        TodoItem moved = local("Moved here");
        moved.setParent(local("Parent"));
        moved.setUnsavedChanges(true);
        items.save(moved);
        // Under is moved below Top on the web while Moved here went below Parent locally.
        remote.tasks().move(firstList(), remote("Under").getId()).setParent(remote("Top").getId()).execute();
        sync(main);
        assertEquals(remote("Parent").getId(), remote("Moved here").getParent());
        // Both moves arrive: the remote parent of Moved here and the local parent of Under.
        assertEquals(local("Top").getId(), local("Under").getParentId());
        remote.tasks().move(firstList(), remote("Under").getId()).execute();
        sync(main);
        // Moving Under with no parent on the web makes it top level again, with a local parent id
        // of -1.
        assertEquals(-1, local("Under").getParentId());
    }
}
