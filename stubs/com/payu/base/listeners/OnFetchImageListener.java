// Stand-in for the outside base layer (written here; the original may not be fetched).
package com.payu.base.listeners;

import android.graphics.Bitmap;

public interface OnFetchImageListener {
    void onImageGenerated(Bitmap bitmap);
}
