package b.g.a.b.f;

// Stand-in for Play services' IObjectWrapper as the code names it (b_2): one wrapped object.
public class b_2 {
    public final Object object;

    public b_2(Object object) {
        this.object = object;
    }
}
