package com.solveno;

import android.view.View;

final class FinishFilterClickListener implements View.OnClickListener {
    final ActivityFilter filter;

    FinishFilterClickListener(ActivityFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onClick(View view) {
        // access$4500 runs before finish(), as in the other filter controls.
        ActivityFilter.access$4500(filter);
        filter.finish();
    }
}
