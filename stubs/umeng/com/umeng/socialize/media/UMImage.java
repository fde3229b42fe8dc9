/*
 * Stand-in for the share service's SDK (com.umeng.socialize), which can't be had here: only what the
 * share page calls. It shares nowhere: it logs what would be shared and answers the callback.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    public UMImage(Context context, int resourceId) {
        source = context.getResources().getResourceName(resourceId);
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    @Override
    public String toString() {
        return source;
    }
}
