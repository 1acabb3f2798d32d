package b.f.a.a.d;

// Stand-in for ImagePicker's ResultListener as the code names it: a(result) = onResult.
public interface a<T> {
    void a(T result);
}
