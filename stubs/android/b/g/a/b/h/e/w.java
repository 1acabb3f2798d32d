package b.g.a.b.h.e;

import com.google.android.gms.location.LocationRequest;

// Stand-in for Play services' LocationRequestInternal as the code names it (w): n wraps a request.
public class w {
    public final LocationRequest request;

    public w(LocationRequest request) {
        this.request = request;
    }

    public static w n(LocationRequest request) {
        return new w(request);
    }
}
