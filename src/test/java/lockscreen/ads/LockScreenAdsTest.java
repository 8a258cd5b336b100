package lockscreen.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsatra.secreateapplock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAdsTest {

    @Test
    public void withNoAdTheBannerHidesAndTheLockScreenShowsItsFallbackImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockScreenAds.setBannerIds("b", "b", "b", "b", "b", "b", "b", "b", "b", "b", "b", "b", "b");
        LockScreenAds.setNativeIds("i", "p", "p");

        activity.setContentView(R.layout.activity_photo_vault);
        RelativeLayout banner = activity.findViewById(R.id.frameAdContainer);
        LockScreenAds.showBannerAd(activity, AdPlacement.BANNER_PHOTO_VAULT_PAGE, banner, null);
        assertEquals(View.GONE, banner.getVisibility());

        activity.setContentView(R.layout.lockview_layout);
        RelativeLayout adLayout = activity.findViewById(R.id.loutAdsMain);
        ImageView fallback = activity.findViewById(R.id.img_dot);
        fallback.setVisibility(View.GONE);
        LockScreenAds.showNativeLockAd(activity, AdPlacement.NATIVE_LOCK_PIN_PAGE, false, adLayout,
                activity.findViewById(R.id.shimmerFrameLayout),
                activity.findViewById(R.id.frameAdContainer), fallback);
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertEquals(View.INVISIBLE, adLayout.getVisibility());
    }
}
