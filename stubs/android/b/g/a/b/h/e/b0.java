package b.g.a.b.h.e;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;

import b.g.a.b.e.l.g_2;
import b.g.a.b.i.e_2;

// Stand-in for the location settings check call as the code names it (b0): answers from the
// LocationManager. Success when location is on and every request has an enabled provider; else
// the fix is the location settings screen.
public class b0 {
    public final GoogleApiClient client;
    public final e_2 request;

    public b0(GoogleApiClient client, e_2 request) {
        this.client = client;
        this.request = request;
    }

    public BasePendingResult run() {
        Context context = client.getContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean satisfied = manager.isLocationEnabled();
        for (LocationRequest locationRequest : request.requests) {
            satisfied &= !locationRequest.providers(manager).isEmpty();
        }
        BasePendingResult result = new BasePendingResult();
        result.set(new g_2(satisfied ? new Status(CommonStatusCodes.SUCCESS, null)
                : new Status(CommonStatusCodes.RESOLUTION_REQUIRED, PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE))));
        return result;
    }
}
