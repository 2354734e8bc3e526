package com.solveno;

import android.view.View;

final class FinishFilterClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    FinishFilterClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // hideKeyboard runs before finish(), as in the other filter controls.
        ActivityFilter.hideKeyboard(filter);
        filter.finish();
    }
}
