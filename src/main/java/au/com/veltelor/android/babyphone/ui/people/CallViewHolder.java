/*
 * Caches the child views of one call list row so that CallsArrayAdapter looks each one up by id
 * only once per inflated row, not on every bind. The adapter stores the holder as the row's tag
 * and reads it back when the row is recycled. The constructor does every lookup, and the getters
 * only hand back the cached references.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.veltelor.android.babyphone.christmas.R;

public class CallViewHolder {
    private final View view;

    private TextView fullNameTextView;
    private ImageView imageView;
    private View disableButton;
    private View enableButton;
    private View statusDisabled;
    private View statusEnabled;
    private View deleteButton;

    /**
     * The view should be a row inflated from call_list_item. If a view lacks one of these ids, the
     * matching field stays null, because findViewById returns null when nothing matches.
     */
    public CallViewHolder(View view) {
        this.view = view;

        fullNameTextView = (TextView) view.findViewById(R.id.call_list_item_full_name);
        imageView = (ImageView) view.findViewById(R.id.call_list_item_image);
        disableButton = view.findViewById(R.id.call_list_item_disable_button);
        enableButton = view.findViewById(R.id.call_list_item_enable_button);
        statusDisabled = view.findViewById(R.id.call_list_item_status_disabled);
        statusEnabled = view.findViewById(R.id.call_list_item_status_enabled);
        deleteButton = view.findViewById(R.id.call_list_item_delete_button);
    }

    public View getDeleteButton() {
        return deleteButton;
    }

    public View getStatusEnabled() {
        return statusEnabled;
    }

    public View getStatusDisabled() {
        return statusDisabled;
    }

    public TextView getFullNameTextView() {
        return fullNameTextView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getDisableButton() {
        return disableButton;
    }

    public View getEnableButton() {
        return enableButton;
    }
}
