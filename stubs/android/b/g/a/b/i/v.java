package b.g.a.b.i;

import b.g.a.b.e.l.j.j_2;
import b.g.a.b.e.l.j.q;

// Stand-in for the unregistration of location updates as the code builds it (v).
public class v extends q {
    public v(a client, j_2.a key) {
        super(key);
    }
}
