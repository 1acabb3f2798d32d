package b.g.a.b.h.e;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationServices;

import b.g.a.b.e.l.g_2;
import b.g.a.b.i.e_2;

// Stand-in for the location settings check call as the code names it (b0).
public class b0 {
    public final GoogleApiClient client;
    public final e_2 request;

    public b0(GoogleApiClient client, e_2 request) {
        this.client = client;
        this.request = request;
    }

    public BasePendingResult run() {
        BasePendingResult result = new BasePendingResult();
        LocationServices.SettingsApi.checkLocationSettings(client, request.request)
                .setResultCallback(settings -> result.set(new g_2(settings.getStatus())));
        return result;
    }
}
