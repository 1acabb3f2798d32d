/*
 * Closeable, flushable write target; close and flush are redeclared without IOException, so
 * implementations cannot throw it.
 */
package j;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    w timeout();

    @Override
    void close();

    @Override
    void flush();

    void write(e_2 source, long byteCount);
}
