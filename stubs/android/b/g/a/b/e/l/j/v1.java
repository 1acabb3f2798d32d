package b.g.a.b.e.l.j;

// Stand-in for the completion listener the code hangs on an unregistration task (v1).
public class v1 {
}
