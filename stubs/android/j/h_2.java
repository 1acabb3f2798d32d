// Stand-in for okio's ByteString (obfuscated as j.h_2): an immutable sequence of bytes.
package j;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class h_2 {
    final byte[] data;
    /** Cached hash code; 0 until computed. */
    transient int k;

    public h_2(byte[] data) {
        this.data = data;
    }

    /** Base64. */
    public String d() {
        return Base64.getEncoder().encodeToString(r());
    }

    /** Lowercase hex. */
    public String k() {
        StringBuilder sb = new StringBuilder();
        for (byte v : r()) {
            sb.append(String.format("%02x", v & 0xff));
        }
        return sb.toString();
    }

    /** The byte at pos. */
    public byte j(int pos) {
        return data[pos];
    }

    /** Size in bytes. */
    public int o() {
        return data.length;
    }

    /** Substring of [beginIndex, endIndex). */
    public h_2 p(int beginIndex, int endIndex) {
        return new h_2(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    /** ASCII lowercase copy. */
    public h_2 q() {
        byte[] out = r();
        for (int i = 0; i < out.length; i++) {
            if (out[i] >= 'A' && out[i] <= 'Z') {
                out[i] += 'a' - 'A';
            }
        }
        return new h_2(out);
    }

    /** A copy of the bytes. */
    public byte[] r() {
        return data.clone();
    }

    /** UTF-8 text. */
    public String s() {
        return new String(r(), StandardCharsets.UTF_8);
    }

    /** Appends these bytes to buffer as one segment. */
    public void t(e_2 buffer) {
        byte[] bytes = r();
        r segment = new r(bytes, 0, bytes.length, false, true);
        if (buffer.j_3 == null) {
            segment.g = segment;
            segment.f = segment;
            buffer.j_3 = segment;
        } else {
            buffer.j_3.g.b(segment);
        }
        buffer.k += bytes.length;
    }

    /** Whether byteCount bytes at offset equal those of other at otherOffset. */
    public boolean m(int offset, h_2 other, int otherOffset, int byteCount) {
        return other.n(otherOffset, r(), offset, byteCount);
    }

    /** Whether byteCount bytes at offset equal those of other at otherOffset. */
    public boolean n(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= o() - byteCount && otherOffset >= 0
                && otherOffset <= other.length - byteCount && x.a(r(), offset, other, otherOffset, byteCount);
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof h_2 && ((h_2) o).o() == o() && ((h_2) o).n(0, r(), 0, o()));
    }

    @Override
    public int hashCode() {
        int result = k;
        if (result == 0) {
            result = Arrays.hashCode(r());
            k = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Always shows the size and full hex, unlike okio, which shows text when the bytes decode
        // and caps hex at 64 bytes.
        return "[size=" + o() + " hex=" + k() + "]";
    }
}
