/*
 * Lists every call from CallRegistry in a ListView and reloads the list each time the screen
 * resumes. onCreate creates the registry and an empty CallsArrayAdapter. onResume shows a spinner,
 * empties the adapter and reads all calls on a worker thread. It then posts the results to the UI
 * thread, where they are added and the spinner is dismissed.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.ui.phone.AbstractMenuEnabledActivity;

import java.util.Collections;
import java.util.List;

public class ListActivity extends AbstractMenuEnabledActivity {

    private CallRegistry callRegistry;

    private ListView listingsView;
    private CallsArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sounds);

        callRegistry = new CallRegistry(this);

        loadViews();
    }

    private void loadViews() {
        listingsView = (ListView) findViewById(R.id.sounds_listings);
        adapter = new CallsArrayAdapter(this);

        listingsView.setAdapter(adapter);
    }

    @Override
    protected boolean isInitializedBackgroundRequired() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading all Call Sounds");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        // The adapter is cleared at once so that rows from the previous visit are not shown or
        // clicked while the reload runs.
        adapter.clear();

        new Thread() {
            @Override
            public void run() {
                final List<Call> calls = callRegistry.getAll();
                // Reversing happens in place, so getAll has to return a modifiable list. The rows
                // appear in the opposite of the registry's order: for example, [a, b, c] is listed
                // as c, b, a.
                Collections.reverse(calls);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A resume before this runs starts a second load; each load replaces the list.
                        adapter.clear();
                        for (Call call : calls) {
                            adapter.add(call);
                        }

                        adapter.notifyDataSetChanged();

                        // The spinner is dismissed only here, after the rows are in place. If
                        // getAll throws, this runnable is never posted.
                        progressDialog.dismiss();
                    }
                });
            }
        }.start();
    }
}
