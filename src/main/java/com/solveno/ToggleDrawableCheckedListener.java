/*
 * Updates a compound button's drawables as it is checked or unchecked. The left drawable always
 * stays; the right drawable shows only while checked. Like the other filter controls, it hides the
 * keyboard first.
 */
package com.solveno;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

final class ToggleDrawableCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityFilter filter;
    Drawable leftDrawable;
    Drawable rightDrawable;

    public ToggleDrawableCheckedListener(ActivityFilter filter, Drawable leftDrawable, Drawable rightDrawable) {
        this.filter = filter;
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ActivityFilter.hideKeyboard(filter);
        // If we've switched to enabled, add a checkmark
        if (isChecked) {
            // The arguments are left, top, right and bottom; null clears that side.
            buttonView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        } else {
            buttonView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        }
    }
}
