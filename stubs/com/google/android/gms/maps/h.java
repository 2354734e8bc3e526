// Stand-in for Google Play services maps: the info-window adapter.
package com.google.android.gms.maps;

import android.view.View;

public interface h {
    View a();
}
