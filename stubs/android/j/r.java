// Stand-in for okio's Segment (obfuscated as j.r): a slice of a byte array in a circular list.
package j;

public final class r {
    public final byte[] a;
    /** Next byte to read. */
    public int b;
    /** First byte free to write. */
    public int c;
    /** Whether other segments or byte strings share the array. */
    public boolean d;
    /** Whether this segment owns the array and may append to it. */
    public boolean e;
    /** Next segment. */
    public r f;
    /** Previous segment. */
    public r g;

    public r(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.a = data;
        this.b = pos;
        this.c = limit;
        this.d = shared;
        this.e = owner;
    }

    /** Inserts segment after this one and returns it. */
    public r b(r segment) {
        segment.g = this;
        segment.f = f;
        f.g = segment;
        f = segment;
        return segment;
    }
}
