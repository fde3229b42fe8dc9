/*
 * Stand-in for the share service's SDK (com.umeng.socialize), which can't be had here: only what the
 * share page calls. It shares nowhere: it logs what would be shared and answers the callback.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /** Logs what would be shared; onError when there is nothing to share, else onResult. */
    public void share() {
        android.util.Log.i("ShareAction", platform + " title=" + title + " text=" + text + " image=" + media);
        if (callback == null) {
            return;
        }
        if (title == null && text == null && media == null) {
            callback.onError(platform, new IllegalArgumentException("nothing to share"));
        } else {
            callback.onResult(platform);
        }
    }
}
