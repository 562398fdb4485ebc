// Stand-in for GCloud's voice engine (a device service, not rebuilt): init is kept and succeeds.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {

    private static final GCloudVoiceEngine sInstance = new GCloudVoiceEngine();

    private Activity activity;

    public static GCloudVoiceEngine getInstance() {
        return sInstance;
    }

    public int init(Context context, Activity activity) {
        this.activity = activity;
        return 0;
    }

    public Activity getActivity() {
        return activity;
    }
}
