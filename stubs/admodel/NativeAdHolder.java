// Stand-in for the ads SDK's NativeAdHolder (not served here): a loaded native ad and the layout
// it is shown in.
package admodel;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdHolder {
    private final int layoutRes;
    private final NativeAd nativeAd;

    public NativeAdHolder(int layoutRes, NativeAd nativeAd) {
        this.layoutRes = layoutRes;
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
