/*
 * Shows an AlertDialog with Rate! and Later buttons, recording the ask in RatingsRegistry before
 * the dialog appears. Rate! records that the user rated and starts an ACTION_VIEW intent for a
 * market URI built from this app's package name. Later only dismisses the dialog.
 */
package au.com.veltelor.android.babyphone.ui.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import au.com.veltelor.android.babyphone.registry.RatingsRegistry;

/**
 * Asks the user to rate the app. Showing it counts as asking, so it comes back only after the
 * registry's wait; rating opens the app's store page and stops it for good.
 */
public class RateMeDialog {

    private static final String STORE_PAGE = "market://details?id=";

    private final Activity activity;
    private final RatingsRegistry ratingsRegistry;

    public RateMeDialog(Activity activity) {
        this.activity = activity;
        this.ratingsRegistry = new RatingsRegistry(activity);
    }

    public void show() {
        // The ask is recorded before the dialog is built, so it counts even if the user leaves the
        // dialog without pressing either button.
        ratingsRegistry.markAskedToRateNow();

        new AlertDialog.Builder(activity)
                .setTitle("Rate!")
                .setMessage("Does your little one like this phone? Please rate it!")
                .setPositiveButton("Rate!", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ratingsRegistry.markHasRated();
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(STORE_PAGE + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
