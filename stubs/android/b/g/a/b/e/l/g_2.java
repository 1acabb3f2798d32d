package b.g.a.b.e.l;

import com.google.android.gms.common.api.Status;

// Stand-in for Play services' LocationSettingsResult as the code names it (g_2): l is its status.
public class g_2 {
    public final Status status;

    public g_2(Status status) {
        this.status = status;
    }

    public Status l() {
        return status;
    }
}
