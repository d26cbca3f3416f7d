// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the SDK is served by no registry, and
// a push service is not rebuilt). With no push server there is nothing to register with or to
// report to, so the calls the app makes only let its code run.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Would register the device with the push service. */
    public static void init(Context context) {
    }

    /** Would report that a screen of the app came to the front. */
    public static void onResume(Context context) {
    }

    /** Would report that a screen of the app left the front. */
    public static void onPause(Context context) {
    }
}
