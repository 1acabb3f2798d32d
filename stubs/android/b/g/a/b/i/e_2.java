package b.g.a.b.i;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

// Stand-in for Play services' LocationSettingsRequest as the code builds it (e_2): the requests
// whose providers must be on; whether the prompt is always shown, whether BLE is needed and a
// configuration (unused: the stand-in's fix is the location settings screen, always shown).
public class e_2 {
    public final List<LocationRequest> requests;

    public e_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
    }
}
