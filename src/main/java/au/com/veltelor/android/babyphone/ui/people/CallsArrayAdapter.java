/*
 * Binds Call objects to list rows and turns each row's buttons into background registry updates.
 * getView inflates a row or reuses one, gets its CallViewHolder from the tag, and shows either the
 * enabled or the disabled status view with the matching toggle button. A delete button appears
 * only for deletable calls. Every button runs its registry work on a new thread and posts adapter
 * changes back through the activity, so the item list is only changed on the UI thread. The
 * adapter starts empty, and its owner adds the items.
 */
package au.com.veltelor.android.babyphone.ui.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.veltelor.android.babyphone.christmas.R;
import au.com.veltelor.android.babyphone.contacts.call.Call;
import au.com.veltelor.android.babyphone.contacts.call.CallRegistry;
import au.com.veltelor.android.babyphone.contacts.call.CallStatus;

class CallsArrayAdapter extends ArrayAdapter<Call> {

    private Activity activity;
    /**
     * This registry is separate from the one ListActivity creates. It is only called from the
     * worker threads started in the click handlers below.
     */
    private CallRegistry callRegistry;

    public CallsArrayAdapter(Activity activity) {
        // The simple_list_item_1 layout is never inflated, because getView is overridden and
        // always inflates call_list_item itself.
        super(activity, android.R.layout.simple_list_item_1);
        this.activity = activity;
        callRegistry = new CallRegistry(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Call call = getItem(position);
        Bitmap bitmap = call.getBitmap();

        CallViewHolder holder;
        if (convertView == null) {

            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // The row is inflated with a null parent, so the root's layout_ attributes are not
            // applied against the ListView.
            convertView = layoutInflater.inflate(R.layout.call_list_item, null);

            holder = new CallViewHolder(convertView);
            // Every row this adapter creates carries its holder as the tag, which the cast in the
            // else branch relies on when a row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (CallViewHolder) convertView.getTag();
        }

        TextView fullNameTextView = holder.getFullNameTextView();

        ImageView imageView = holder.getImageView();
        // A null bitmap clears the image a recycled row showed.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(null);
        }

        View disableButton = holder.getDisableButton();
        View enableButton = holder.getEnableButton();

        // Exactly one of each pair of views is visible: a DISABLED call shows the disabled status
        // and the enable button, and the reverse holds for any other status.
        switch (call.getStatus()) {
            case DISABLED:
                holder.getStatusDisabled().setVisibility(View.VISIBLE);
                holder.getStatusEnabled().setVisibility(View.GONE);
                enableButton.setVisibility(View.VISIBLE);
                disableButton.setVisibility(View.GONE);
                break;
            default:
                // any status other than DISABLED is shown as enabled
                holder.getStatusDisabled().setVisibility(View.GONE);
                holder.getStatusEnabled().setVisibility(View.VISIBLE);
                enableButton.setVisibility(View.GONE);
                disableButton.setVisibility(View.VISIBLE);
                break;
        }

        if (call.isDeletable()) {
            holder.getDeleteButton().setVisibility(View.VISIBLE);

            // Listeners are reassigned on every bind because a recycled row would otherwise keep
            // the handler for the Call it showed before.
            holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Delete Sound")
                            .setMessage("Are you sure that you want to delete " + call.getName() + "?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            // If deleteCall throws, the thread ends before
                                            // anything is posted, so the item stays in the list.
                                            callRegistry.deleteCall(call.getId());

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // call is the Call captured at bind time, so the
                                                    // removed item is the one whose button was pressed,
                                                    // even if that row view has since been reused.
                                                    remove(call);
                                                    Toast.makeText(activity, call.getName() + " was deleted", Toast.LENGTH_LONG).show();
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        } else {
            holder.getDeleteButton().setVisibility(View.GONE);
        }

        fullNameTextView.setText(call.getName());

        disableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // The in-memory status changes and a redraw is posted before the registry
                        // write, so the row flips to disabled without waiting for disable to
                        // finish.
                        call.setStatus(CallStatus.DISABLED);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });

                        callRegistry.disable(call.getId());
                    }
                }.start();
            }
        });

        enableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // Same order as the disable handler: the status becomes ENABLED and a
                        // redraw is posted, then the registry is updated.
                        call.setStatus(CallStatus.ENABLED);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });

                        callRegistry.enable(call.getId());
                    }
                }.start();
            }
        });

        return convertView;
    }
}
