/*
 * Stand-in for the share service's SDK (com.umeng.socialize), which can't be had here: only what the
 * share page calls. It shares nowhere: it logs what would be shared and answers the callback.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
