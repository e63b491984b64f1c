/*
 * Checks the call list screen: the rows it shows, enabling and disabling a call, deleting a
 * recorded sound behind a confirmation dialog, and a second load started before the first
 * finished. The list fills asynchronously, so loaded polls until the adapter has rows, and each
 * change is awaited with waitFor against the registry or the adapter. The controller field holds
 * whichever activity a test opened, and tearDown ends its lifecycle. Every test must therefore
 * open one through open or loaded.
 */
package au.com.veltelor.android.babyphone.ui.people;

import static au.com.veltelor.android.babyphone.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.TestSupport;
import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;
import au.com.veltelor.android.babyphone.data.BabyPhoneSqlHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private CallRegistry calls;
    private ActivityController<ListActivity> controller;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        calls = new CallRegistry(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theListShowsEverySongLastStoredFirstAndStoresEnableAndDisable() throws Exception {
        ListView list = open();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(list, i), R.id.call_list_item_full_name));
            assertEquals(View.GONE, row(list, i).findViewById(R.id.call_list_item_delete_button).getVisibility());
        }
        // After freshApp the list holds nine songs, with the last stored first, so "Merry
        // Christmas!" heads the list and "12 Days of Xmas" ends it. None of these rows shows a
        // delete button.
        assertEquals(9, names.size());
        assertEquals("Merry Christmas!", names.get(0));
        assertEquals("12 Days of Xmas", names.get(8));

        // The first row is disabled, and then the registry is polled until the stored status
        // changes. A newly built row must then show the disabled status and the enable button.
        row(list, 0).findViewById(R.id.call_list_item_disable_button).performClick();
        waitFor(3000, statusStored(CallStatus.DISABLED));
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_list_item_status_disabled).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.call_list_item_status_enabled).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.call_list_item_enable_button).getVisibility());

        row.findViewById(R.id.call_list_item_enable_button).performClick();
        waitFor(3000, statusStored(CallStatus.ENABLED));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.call_list_item_status_enabled).getVisibility());
    }

    @Test
    public void aRecordedSoundIsDeletedOnlyAfterYes() throws Exception {
        // The recorded sound brings the count to ten, appears first, and is the only kind of row
        // with a visible delete button.
        calls.createRecordedSound("Grandma", new byte[]{1}, new byte[]{2});
        final ListView list = open();
        assertEquals("Grandma", text(row(list, 0), R.id.call_list_item_full_name));
        View delete = row(list, 0).findViewById(R.id.call_list_item_delete_button);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // "No" must keep all ten calls. The same delete view is clicked again to raise a new
        // dialog, and "Yes" must shrink the adapter to nine and show the deleted toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(10, calls.getAll().size());

        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(3000, new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 9;
            }
        });
        assertEquals("Grandma was deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(9, calls.getAll().size());
    }

    @Test
    public void aReturnBeforeTheListLoadedShowsEachSongOnce() throws Exception {
        ActivityController<ListActivity> returned;
        // Both loads wait for the database helper until the screen has been resumed twice.
        synchronized (BabyPhoneSqlHelper.class) {
            // Setup, pause and resume all run while this thread holds the helper's class lock.
            // Afterwards the list must end with nine rows, not the two loads' rows added together.
            returned = Robolectric.buildActivity(ListActivity.class).setup().pause().resume();
        }
        ListView list = loaded(returned);
        // Half a second plus an idle gives the later load time to post its rows before they are
        // counted.
        Thread.sleep(500);
        TestSupport.idle();

        assertEquals(9, list.getAdapter().getCount());
    }

    private ListView open() throws Exception {
        return loaded(Robolectric.buildActivity(ListActivity.class).setup());
    }

    private ListView loaded(ActivityController<ListActivity> opened) throws Exception {
        // Stored before waiting, so tearDown still ends this activity if the 5000 ms wait fails.
        controller = opened;
        final ListView list = (ListView) controller.get().findViewById(R.id.sounds_listings);
        assertNotNull(list);
        waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /**
     * Reads the registry, not the view, for "Merry Christmas!", which is the first row. Returns
     * false while that call is missing, so waitFor keeps polling.
     */
    private Callable<Boolean> statusStored(final CallStatus status) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Call call : calls.getAll()) {
                    if (call.getName().equals("Merry Christmas!")) {
                        return call.getStatus() == status;
                    }
                }
                return false;
            }
        };
    }

    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter build a new view on every call. A row fetched
        // before a change keeps its old look, which is why rows are fetched again after each wait.
        return adapter.getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
