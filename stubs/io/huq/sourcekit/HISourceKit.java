// Stand-in for Huq SourceKit (not served here): keeps whether recording is on; no data leaves here.
package io.huq.sourcekit;

import android.content.Context;

public class HISourceKit {
    private static final HISourceKit instance = new HISourceKit();
    public boolean recording;

    public static HISourceKit getInstance() {
        return instance;
    }

    public void recordWithAPIKey(String apiKey, Context context) {
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }
}
