package b.g.a.b.e.l.j;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

import b.g.a.b.e.l.c_2;
import b.g.a.b.n.j_2;

// Stand-in for Play services' API manager as the code names it (g_2): calls sent to its handler
// n_2 (8 register, 13 unregister, each an o1) run on the main looper.
public class g_2 {
    public final AtomicInteger i = new AtomicInteger();
    public final Handler n_2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            o1 call = (o1) message.obj;
            if (call.a instanceof a2) ((a2) call.a).a.a.register(call.c);
            else ((c2) call.a).run(call.c);
        }
    };

    // Tells the manager a task waits on a feature; the stand-in's calls never wait.
    public void f(j_2 task, int methodKey, c_2 client) {
    }
}
