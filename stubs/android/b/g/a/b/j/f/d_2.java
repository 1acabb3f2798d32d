package b.g.a.b.j.f;

import android.os.RemoteException;

// Stand-in for Play services' UiSettings delegate as the code names it (d_2): keeps the map
// toolbar setting that d0 gives it.
public class d_2 {
    public boolean mapToolbarEnabled = true;

    public void d0(boolean enabled) throws RemoteException {
        mapToolbarEnabled = enabled;
    }
}
