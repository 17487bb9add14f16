// Stands in for the Umeng share SDK's image (no registry serves the SDK): a drawable or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
