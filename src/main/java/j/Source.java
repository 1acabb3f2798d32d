/*
 * Closeable read side; close is redeclared without IOException, so implementations cannot throw
 * it.
 */
package j;

import java.io.Closeable;

public interface Source extends Closeable {
    w timeout();

    @Override
    void close();

    long read(e_2 sink, long byteCount);
}
