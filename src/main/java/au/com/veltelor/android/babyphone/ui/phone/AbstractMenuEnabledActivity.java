/*
 * Adds the options menu to the base activity. It inflates the menu resource once and, because
 * onPrepareOptionsMenu runs before each display, sets the lock item's icon and title and enables
 * or disables the other four items from the current lock state every time. Selections start the
 * phone or list activity, open market URIs after marking the user as having rated, or toggle the
 * lock in the shared properties. After a toggle the menu changes the next time it opens, and the
 * base activity's key filtering changes immediately.
 */
package au.com.veltelor.android.babyphone.ui.phone;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.registry.BabyPhoneProperties;
import au.com.veltelor.android.babyphone.registry.RatingsRegistry;
import au.com.veltelor.android.babyphone.ui.people.ListActivity;

public abstract class AbstractMenuEnabledActivity extends AbstractApplicationActivity {

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Read on every menu display, so a lock toggled in handleLockButtonClicked shows correctly
        // without rebuilding the menu.
        if (getBabyPhoneProperties().isLocked()) {
          initializeLocked(menu);
        } else { // unlocked
            initializeUnlocked(menu);
        }
        return true;
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    private void initializeLocked(final Menu menu) {
        // findItem returns null for an id the inflated menu lacks, so these ids must exist in
        // R.menu.menu.
        final MenuItem lockButton = menu.findItem(R.id.main_menu_lock);
        // While locked, the item shows the unlock icon and title, because pressing it unlocks.
        lockButton.setIcon(R.drawable.unlock_32x32_color);
        lockButton.setTitle("Unlock");

        setupCommonButtons(menu, false);

	}




	private void initializeUnlocked(final Menu menu) {
        final MenuItem option = menu.findItem(R.id.main_menu_lock);
        option.setIcon(R.drawable.lock_32x32_color);
        option.setTitle("Lock");

        setupCommonButtons(menu, true);
    }

    /**
     * When locked, enabled is false, so the four items set here are greyed out and only the lock
     * item can undo the lock.
     */
    private void setupCommonButtons(final Menu menu, final boolean enabled) {
        final MenuItem phoneButton = menu.findItem(R.id.main_menu_phone);
        phoneButton.setEnabled(enabled);
        phoneButton.setIcon(R.drawable.logo_32x32);
        phoneButton.setTitle("Home");

        final MenuItem listButton = menu.findItem(R.id.main_menu_list);
        listButton.setEnabled(enabled);
        listButton.setIcon(R.drawable.list_icon);
        listButton.setTitle("All Music");

        final MenuItem ratingButton = menu.findItem(R.id.main_menu_leave_rating);
        ratingButton.setEnabled(enabled);
        ratingButton.setIcon(R.drawable.add_rating_32x32);
        ratingButton.setTitle("Rate!");

        final MenuItem moreButton = menu.findItem(R.id.main_menu_more_from_veltelor);
        moreButton.setEnabled(enabled);
        moreButton.setIcon(R.drawable.google_play_32x32);
        moreButton.setTitle("More from us");

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_leave_rating:
                rate();
                return true;

            case R.id.main_menu_phone:
                showPhone();
                return true;

            case R.id.main_menu_list:
                showLists();
                return true;

            case R.id.main_menu_lock:
                handleLockButtonClicked();
                return true;

            case R.id.main_menu_more_from_veltelor:
                handleMoreFromVelteLor();
                return true;

            default:
                // Ids not handled here fall back to the Activity default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    private void handleMoreFromVelteLor() {
        // Marking rated here stops the automatic rate dialog that onResume would otherwise show.
        new RatingsRegistry(this).markHasRated();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:\"Sample Studio\""));
        startActivity(intent);
    }

    private void rate() {
        // Marked before the store page opens, so the rate dialog is suppressed from then on.
        new RatingsRegistry(this).markHasRated();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=au.com.veltelor.android.babyphone.christmas"));
        startActivity(intent);
    }

    private void showPhone() {
        final Intent intent = new Intent(AbstractMenuEnabledActivity.this, PhoneActivity.class);
        startActivity(intent);
    }

    private void showLists() {
        final Intent intent = new Intent(AbstractMenuEnabledActivity.this, ListActivity.class);
        startActivity(intent);
    }

    /**
     * Triggers a "Lock"/"Unlock" of all buttons except the "Home" button.
     * .. cuz android is not kind enough to make API's available to fully lock the hardware keys :-(
     */
    private void handleLockButtonClicked() {
        // Both onKeyDown in the base class and onPrepareOptionsMenu read this same lock state.
        final BabyPhoneProperties properties = getBabyPhoneProperties();
        if (properties.isLocked()) {
            properties.unlock();
            Toast.makeText(AbstractMenuEnabledActivity.this, "Unlocked!", Toast.LENGTH_LONG).show();
        } else {
            properties.lock();

			Toast.makeText(AbstractMenuEnabledActivity.this, "Locked all buttons "
				+ "except 'Home' button! .. Android does not allow us to lock your 'Home' button", Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * Only delegates to the empty hook in the base class; subclasses give it work by overriding
	 * doGlobalInitialization.
	 */
	protected void doMenuInitialization() {
        doGlobalInitialization();
    }
}
