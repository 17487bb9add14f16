// Stands in for the Umeng share SDK's platform list (no registry serves the SDK).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, QZONE
}
