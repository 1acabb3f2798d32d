package b.g.a.b.h.f;

import android.os.RemoteException;

import b.g.a.b.f.b_2;

// Stand-in for Play services' bitmap descriptor factory delegate as the code names it (d_2): k
// makes a marker icon from a drawable resource.
public class d_2 {
    public b_2 k(int resourceId) throws RemoteException {
        return new b_2(resourceId);
    }
}
