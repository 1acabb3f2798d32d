/*
 * Byte string that reuses the byte arrays of a buffer's linked nodes without copying them. The
 * constructor walks the node chain from buffer.j_3 until it has covered the requested byte count.
 * It keeps each node's array in segments and builds directory: the first half holds cumulative end
 * offsets, and the second half holds each array's starting position. Single-byte reads,
 * comparisons and hashing work across the arrays directly, with a binary search over the end
 * offsets. Other operations first flatten everything into one array through r() and delegate to an
 * h_2 built from that array.
 */
package j;

import java.util.Arrays;

public final class SegmentedByteString extends h_2 {
    public final transient byte[][] segments;
    public final transient int[] directory;

    public SegmentedByteString(e_2 buffer, int offset) {
        super(null);
        x.b(buffer.k, 0, (long) offset);
        int offset2 = 0;
        r s = buffer.j_3;
        int segmentCount = 0;
        // The first pass only counts how many nodes cover offset bytes, so both arrays can be
        // sized exactly; a node whose c equals b is treated as impossible here.
        while (offset2 < offset) {
            if (s.c == s.b) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset2 += s.c - s.b;
            segmentCount++;
            s = s.f;
        }
        this.segments = new byte[segmentCount][];
        // The array holds twice the segment count: index i holds segment i's running end offset,
        // and index segmentCount + i holds its start within segments[i].
        this.directory = new int[(segmentCount * 2)];
        int offset3 = 0;
        int s2 = 0;
        r s3 = buffer.j_3;
        while (offset3 < offset) {
            this.segments[s2] = s3.a;
            int offset4 = offset3 + (s3.c - s3.b);
            // The last node may hold more bytes than needed, so clamping keeps the final end at
            // offset; nodes of 5 and 8 bytes with offset 10 give ends 5 and 10.
            if (offset4 > offset) {
                offset4 = offset;
            }
            this.directory[s2] = offset4;
            this.directory[this.segments.length + s2] = s3.b;
            s3.d = true;
            offset3 = offset4;
            s3 = s3.f;
            s2++;
        }
    }

    @Override
    public String d() {
        // This and the other one-line overrides flatten the bytes into a new array and delegate to
        // an h_2 built from it.
        return toByteString().d();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Lengths must match before the byte-by-byte range check runs over the full length.
        return (o instanceof h_2) && ((h_2) o).o() == o() && m(0, (h_2) o, 0, o());
    }

    @Override
    public int hashCode() {
        // A value of 0 means not yet computed, so a hash that really is 0 is recomputed on every
        // call.
        int result = this.k;
        if (result != 0) {
            return result;
        }
        int result2 = 1;
        int segmentCount = this.segments.length;
        int s = 0;
        for (int s2 = 0; s2 < segmentCount; s2++) {
            byte[] segment = this.segments[s2];
            int pos = this.directory[segmentCount + s2];
            for (int i = pos; i < (this.directory[s2] - s) + pos; i++) {
                // Every byte is folded in order with multiplier 31, starting from 1, with bytes
                // sign-extended; bytes 1, 2 give (1*31+1)*31+2 = 994.
                result2 = (result2 * 31) + segment[i];
            }
            s = this.directory[s2];
        }
        this.k = result2;
        return result2;
    }

    @Override
    public byte j(int pos) {
        x.b((long) this.directory[this.segments.length - 1], (long) pos, 1);
        int result = segment(pos);
        // The array index is pos minus the previous segment's end plus that segment's start; with
        // ends 5, 10 and starts 3, 0, pos 7 reads segments[1][2].
        return this.segments[result][(pos - (result == 0 ? 0 : this.directory[result - 1])) + this.directory[this.segments.length + result]];
    }

    public final int segment(int pos) {
        // The search looks for pos + 1 so that a pos equal to an end offset lands in the next
        // segment: with ends 5, 10, pos 4 finds index 0, and pos 5 misses, giving insertion point
        // 1; ~ turns a miss into that point.
        int result = Arrays.binarySearch(this.directory, 0, this.segments.length, pos + 1);
        return result >= 0 ? result : ~result;
    }

    public final h_2 toByteString() {
        return new h_2(r());
    }

    @Override
    public String k() {
        return toByteString().k();
    }

    @Override
    public boolean m(int offset, h_2 other, int otherOffset, int byteCount) {
        // A range outside this string returns false instead of throwing.
        if (offset < 0 || offset > o() - byteCount) {
            return false;
        }
        int s = segment(offset);
        while (byteCount > 0) {
            int s2 = s == 0 ? 0 : this.directory[s - 1];
            // Each step takes the smaller of the bytes left and the bytes left in segment s after
            // offset; (directory[s] - s2) + s2 is simply directory[s].
            int stepSize = Math.min(byteCount, (this.directory[s] - s2) + s2 - offset);
            if (!other.n(otherOffset, this.segments[s], (this.directory[this.segments.length + s] + offset) - s2, stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }

    @Override
    public boolean n(int offset, byte[] other, int otherOffset, int byteCount) {
        // The bounds of the other array are checked as well, so an out-of-range request returns
        // false.
        if (offset < 0 || offset > o() - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        int s = segment(offset);
        while (byteCount > 0) {
            int s2 = s == 0 ? 0 : this.directory[s - 1];
            int stepSize = Math.min(byteCount, (this.directory[s] - s2) + s2 - offset);
            if (!x.a(this.segments[s], (offset - s2) + this.directory[this.segments.length + s], other, otherOffset, stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
            byteCount -= stepSize;
            s++;
        }
        return true;
    }

    @Override
    public int o() {
        // The length is the last end offset; with zero segments, as when built with offset 0, the
        // index is -1 and this throws.
        return this.directory[this.segments.length - 1];
    }

    @Override
    public h_2 p(int beginIndex, int endIndex) {
        return toByteString().p(beginIndex, endIndex);
    }

    @Override
    public h_2 q() {
        return toByteString().q();
    }

    @Override
    public byte[] r() {
        byte[] result = new byte[this.directory[this.segments.length - 1]];
        int s = this.segments.length;
        int i = 0;
        int s2 = 0;
        while (i < s) {
            int pos = this.directory[s + i];
            int limit = this.directory[i];
            // Each array contributes limit - s2 bytes from its start position, and s2 tracks the
            // output position, which equals the previous end offset.
            System.arraycopy(this.segments[i], pos, result, s2, limit - s2);
            s2 = limit;
            i++;
        }
        return result;
    }

    @Override
    public String s() {
        return toByteString().s();
    }

    @Override
    public void t(e_2 buffer) {
        int s = 0;
        int segmentCount = this.segments.length;
        int offset = 0;
        while (s < segmentCount) {
            int pos = this.directory[segmentCount + s];
            int limit = this.directory[s];
            // Each new node wraps an existing array from pos to pos plus this segment's length
            // without copying it; limit - offset is that length, because offset holds the previous
            // end.
            r segment = new r(this.segments[s], pos, pos + (limit - offset), true, false);
            r tail = buffer.j_3;
            // When the buffer has no head node, the new node links to itself through f and g and
            // becomes the head.
            if (tail == null) {
                segment.g = segment;
                segment.f = segment;
                buffer.j_3 = segment;
            } else {
                tail.g.b(segment);
            }
            s++;
            offset = limit;
        }
        // The buffer's count grows once, by the total length, after all nodes are attached.
        buffer.k += (long) offset;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
