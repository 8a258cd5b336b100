// Stand-in for the ads SDK's AdsConfig (not served here): the start-up settings of the ads SDK.
package adconfig;

import android.app.Application;

public class AdsConfig {
    public final Application application;
    public final int mediationProvider;
    public final String environment;

    public AdsConfig(Application application, int mediationProvider, String environment) {
        this.application = application;
        this.mediationProvider = mediationProvider;
        this.environment = environment;
    }
}
