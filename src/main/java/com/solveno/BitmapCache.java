/*
 * Bitmap memory cache keyed by string, built on LruCache and serving Volley's ImageCache get and
 * put calls.
 */
package com.solveno;

import android.graphics.Bitmap;

public final class BitmapCache extends android.support.v4.util.LruCache implements com.android.volley.toolbox.ImageLoader.ImageCache {
    @Override
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // Row bytes times height, e.g. 400 bytes per row by 300 rows gives 120000, so the capacity
        // passed to the constructor counts bytes, not entries.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public BitmapCache(int i) {
        super(i);
    }

    @Override
    public final Bitmap getBitmap(String str) {
        return (Bitmap) super.get(str);
    }

    @Override
    public final void putBitmap(String str, Bitmap bitmap) {
        super.put(str, bitmap);
    }
}
