package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

// Stand-in for Play services' map delegate with the member names the code calls: D the UI
// settings, H the info window adapter, e0 adds a marker, s moves the camera.
public class IGoogleMapDelegate {
    public final GoogleMap map;

    public IGoogleMapDelegate(GoogleMap map) {
        this.map = map;
    }

    public b.g.a.b.j.f.d_2 D() throws RemoteException {
        return new b.g.a.b.j.f.d_2(map.getUiSettings());
    }

    public void H(b.g.a.b.j.j_2 adapter) throws RemoteException {
        map.setInfoWindowAdapter(adapter.a);
    }

    public void e0(b.g.a.b.j.g.b_2 options) throws RemoteException {
        map.addMarker(new MarkerOptions().position(options.j).title(options.k).snippet(options.l)
                .icon(options.m.descriptor));
    }

    public void s(b.g.a.b.f.b_2 update) throws RemoteException {
        map.moveCamera((CameraUpdate) update.object);
    }
}
