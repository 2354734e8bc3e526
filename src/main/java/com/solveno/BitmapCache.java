package com.solveno;

import android.graphics.Bitmap;

public final class BitmapCache extends android.support.v4.g.g implements com.android.volley.toolbox.r {
    @Override
    protected final int b(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public BitmapCache(int i) {
        super(i);
    }

    @Override
    public final Bitmap a(String str) {
        return (Bitmap) super.a(str);
    }

    @Override
    public final void a(String str, Bitmap bitmap) {
        super.a(str, bitmap);
    }
}
