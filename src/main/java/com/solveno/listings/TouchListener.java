/*
 * No-argument callback that TouchInterceptLayout calls on touch press and release.
 */
package com.solveno.listings;

public interface TouchListener {
    public void onTouch();
}
