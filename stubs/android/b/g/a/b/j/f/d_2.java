package b.g.a.b.j.f;

import android.os.RemoteException;

import com.google.android.gms.maps.UiSettings;

// Stand-in for Play services' UiSettings delegate as the code names it (d_2): d0 sets the map
// toolbar.
public class d_2 {
    public final UiSettings settings;

    public d_2(UiSettings settings) {
        this.settings = settings;
    }

    public void d0(boolean enabled) throws RemoteException {
        settings.setMapToolbarEnabled(enabled);
    }
}
