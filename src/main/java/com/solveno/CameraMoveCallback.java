/*
 * Map-ready callback that moves a GoogleMap's camera to a stored CameraPosition.
 * MapFragment.moveMap creates one once its child map fragment exists, including the replay from
 * onStart.
 */
package com.solveno;

import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class CameraMoveCallback
    implements OnMapReadyCallback
{

    final MapFragment mapFragment;
    final CameraPosition position;

    CameraMoveCallback(MapFragment mapfragment, CameraPosition cameraposition)
    {
        mapFragment = mapfragment;
        position = cameraposition;
    }

    public final void onMapReady(GoogleMap googlemap)
    {
        CameraUpdate cameraupdate = CameraUpdateFactory.newCameraPosition(position);
        try
        {
            // The built update is handed to the map. A RemoteException from the map service is
            // rethrown unchecked as RuntimeRemoteException, as in every map call of the fragment.
            googlemap.a.a(cameraupdate.a);
        }
        catch(RemoteException remoteexception)
        {
            throw new RuntimeRemoteException(remoteexception);
        }
    }
}
