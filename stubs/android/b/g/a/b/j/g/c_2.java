package b.g.a.b.j.g;

import android.os.RemoteException;

// Stand-in for Play services' RuntimeRemoteException as the code names it (c_2).
public class c_2 extends RuntimeException {
    public c_2(RemoteException cause) {
        super(cause);
    }
}
