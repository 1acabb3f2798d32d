package b.g.a.b.i;

import b.g.a.b.e.l.c_2;
import b.g.a.b.e.l.j.j_2;
import b.g.a.b.e.l.j.n;
import b.g.a.b.h.e.w;

// Stand-in for the registration of location updates as the code builds it (u): the holder's
// callback gets the request's updates on the holder's looper.
public class u extends n {
    public final w request;

    public u(j_2 holder, w request, j_2 sameHolder) {
        super(holder);
        this.request = request;
    }

    @Override
    public void register(c_2 client) {
        client.requestLocationUpdates(request.request, (b_2) a.listener, a.looper);
    }
}
