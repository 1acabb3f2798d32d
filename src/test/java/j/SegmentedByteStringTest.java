/*
 * Tests SegmentedByteString as a view of the first bytes of a buffer that holds three segments,
 * "abc", "defg" and "hij". The view must read, compare, hash and slice exactly like a plain byte
 * string of the same content. It must reject an index equal to its length, and it must write
 * exactly its bytes into another buffer.
 */
package j;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {

    private static h_2 bytes(String s) {
        return new h_2(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A buffer of the segments "abc", "defg", "hij". */
    private static e_2 buffer() {
        e_2 buffer = new e_2();
        bytes("abc").t(buffer);
        bytes("defg").t(buffer);
        bytes("hij").t(buffer);
        return buffer;
    }

    @Test
    public void viewsTheLeadingBytesOfSeveralSegments() {
        // Nine of the buffer's ten bytes reach into the third segment, so the view keeps all three
        // segments.
        SegmentedByteString view = new SegmentedByteString(buffer(), 9);
        assertEquals(3, view.segments.length);
        assertEquals(9, view.o());
        assertArrayEquals("abcdefghi".getBytes(StandardCharsets.UTF_8), view.r());
        // Indexes 2, 3 and 8 straddle the segment boundaries: the last byte of "abc", the first
        // byte of "defg" and a byte inside "hij".
        assertEquals('c', view.j(2));
        assertEquals('d', view.j(3));
        assertEquals('i', view.j(8));
        assertEquals("cdefg", view.p(2, 7).s());
        assertEquals(bytes("abcdefghi"), view);
        assertEquals(view, bytes("abcdefghi"));
        assertEquals(bytes("abcdefghi").hashCode(), view.hashCode());
        assertNotEquals(view, bytes("abcdefghX"));
        assertTrue(view.m(2, bytes("xcdefgx"), 1, 5));
        assertFalse(view.m(6, bytes("ghij"), 0, 4));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void rejectsAByteBeyondTheView() {
        // Index 5 equals the view's length, one past its last byte.
        new SegmentedByteString(buffer(), 5).j(5);
    }

    @Test
    public void writesItsSegmentsSharedIntoABuffer() {
        SegmentedByteString view = new SegmentedByteString(buffer(), 5);
        e_2 out = new e_2();
        view.t(out);
        assertEquals(5, out.k);
        assertEquals(bytes("abcde"), new SegmentedByteString(out, 5));
        assertTrue(out.j_3.d);
    }
}
