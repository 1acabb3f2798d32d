package b.g.a.b.e.l.j;

import b.g.a.b.e.l.c_2;

// Stand-in for a call queued on the API manager as the code names it (o1): the call, the
// manager's count at the time, and the client it is for.
public class o1 {
    public final Object a;
    public final int count;
    public final c_2 c;

    public o1(Object call, int count, c_2 client) {
        a = call;
        this.count = count;
        c = client;
    }
}
