/*
 * Stand-in for the share service's SDK (com.umeng.socialize), which can't be had here: only what the
 * share page calls. It shares nowhere: it logs what would be shared and answers the callback.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, FACEBOOK, TWITTER, GOOGLEPLUS
}
