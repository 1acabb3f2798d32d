package b.g.a.b.i;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationServices;

// Stand-in for Play services' LocationServices as the code names it (d_2): c is the location Api.
public class d_2 {
    public static final Api c = LocationServices.API;
}
