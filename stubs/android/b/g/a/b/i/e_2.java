package b.g.a.b.i;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.List;

// Stand-in for Play services' LocationSettingsRequest as the code builds it (e_2): the requests,
// whether the prompt is always shown, whether BLE is needed, and a configuration (unused).
public class e_2 {
    public final LocationSettingsRequest request;

    public e_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().setAlwaysShow(alwaysShow);
        for (LocationRequest request : requests) builder.addLocationRequest(request);
        request = builder.build();
    }
}
