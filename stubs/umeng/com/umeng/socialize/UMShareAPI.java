/*
 * Stand-in for the share service's SDK (com.umeng.socialize), which can't be had here: only what the
 * share page calls. It shares nowhere: it logs what would be shared and answers the callback.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** A platform screen's result: logged, as no platform screen is started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        android.util.Log.i("UMShareAPI", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
