package b.g.a.b.j.f;

import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import b.g.a.b.f.b_2;

// Stand-in for Play services' camera update factory delegate as the code names it (a): K centres
// on a point at a zoom.
public class a {
    public b_2 K(LatLng target, float zoom) throws RemoteException {
        return new b_2(CameraUpdateFactory.newLatLngZoom(target, zoom));
    }
}
