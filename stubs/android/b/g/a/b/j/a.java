package b.g.a.b.j;

import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import b.g.a.b.f.b_2;
import b.g.a.b.j.f.d_2;

// Stand-in for Play services' GoogleMap as the code names it (a): a is its delegate (itself),
// which keeps on the map what it is given: D the UI settings, H the info window adapter, e0 a
// marker, s the camera; b caches its UI settings.
public class a {
    // Stand-in for GoogleMap.InfoWindowAdapter as the code names it.
    public interface a_2 {
    }

    public final a a = this;
    public final GoogleMap map;
    public e_2 b;

    public a(GoogleMap map) {
        this.map = map;
    }

    public d_2 D() throws RemoteException {
        return map.uiSettings;
    }

    public void H(j_2 adapter) throws RemoteException {
        map.infoWindowAdapter = adapter.a;
    }

    public void e0(b.g.a.b.j.g.b_2 options) throws RemoteException {
        map.markers.add(new MarkerOptions().position(options.j).title(options.k).snippet(options.l).icon(options.m));
    }

    public void s(b_2 update) throws RemoteException {
        map.camera = (Pair<LatLng, Float>) update.object;
    }
}
