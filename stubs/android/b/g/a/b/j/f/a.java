package b.g.a.b.j.f;

import android.os.RemoteException;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import b.g.a.b.f.b_2;

// Stand-in for Play services' camera update factory delegate as the code names it (a): K centres
// on a point at a zoom (the update is the pair of them).
public class a {
    public b_2 K(LatLng target, float zoom) throws RemoteException {
        return new b_2(new Pair<>(target, zoom));
    }
}
