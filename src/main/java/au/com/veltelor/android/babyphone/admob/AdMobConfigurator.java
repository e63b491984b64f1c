/*
 * Builds a banner ad inside the activity's admob container and forwards pause and destroy calls to
 * it. The container is looked up once, when the configurator is constructed. configure must run
 * before pauseAdmob or destroy do anything, since both act only on the banner that the most recent
 * configure created.
 */
package au.com.veltelor.android.babyphone.admob;

import android.app.Activity;
import android.view.ViewGroup;

import au.com.veltelor.android.babyphone.christmas.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobConfigurator {

    private static final String BANNER_AD_ID = "YOUR_BANNER_AD_UNIT_ID";
    private final Activity activity;
    private ViewGroup adMob;
    private AdView adView;

    public AdMobConfigurator(Activity activity) {
        this.activity = activity;
        // Null when the current layout has no view with this id; configure then does nothing.
        adMob = (ViewGroup) activity.findViewById(R.id.admob);
    }

    public void configure() {
        if (adMob != null) {
            // Clearing first keeps repeated calls from stacking banners in the container; each
            // banner it removes is destroyed, whichever configurator placed it.
            for (int i = 0; i < adMob.getChildCount(); i++) {
                if (adMob.getChildAt(i) instanceof AdView) {
                    ((AdView) adMob.getChildAt(i)).destroy();
                }
            }
            adMob.removeAllViews();
            // A fresh banner is made on every call, replacing the one held in adView.
            this.adView = new AdView(activity);
            this.adView.setAdUnitId(BANNER_AD_ID);
            this.adView.setAdSize(AdSize.SMART_BANNER);

            adMob.addView(adView);
            // The request is tagged as child-directed and names a test device.
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();

            adView.loadAd(adRequest);
            adView.resume();
        }
    }

    public void pauseAdmob() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
